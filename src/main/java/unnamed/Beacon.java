/*
 * Beacon before a cliff: a position plus one static image shared by every beacon.
 */
package unnamed;

import javax.microedition.lcdui.Image;

//悬崖前的信号标
public final class Beacon {
    public static Image image;
    public int x;
    public int y;
}
