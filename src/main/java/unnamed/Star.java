/*
 * A star at a position, drawn with one image shared by every star; each star starts with collected
 * set to true.
 */
package unnamed;

import javax.microedition.lcdui.Image;

//街机模式的星星; collected 为 true 时星星还在
public final class Star {
    public static Image image;
    public int x;
    public int y;
    public boolean collected = true;

    public Star(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
