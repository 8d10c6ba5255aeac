/*
 * Sign before a snowball: a position plus one static image shared by every post.
 */
package unnamed;

import javax.microedition.lcdui.Image;

//雪球前的信号牌
public final class SignalPost {
    public static Image image;
    public int x;
    public int y;

    public SignalPost(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
