/*
 * Snowball hazard at a fixed position; its image loads once, when the class is first initialised.
 */
package unnamed;

import javax.microedition.lcdui.Image;

//赛道上的大雪球
public final class Hazard {
    public static Image image = ImageLoader.loadImage("/snowball.png");
    public int x;
    public int y;

    public Hazard(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
