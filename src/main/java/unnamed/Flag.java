/*
 * Course flag data: an x position, a passed marker, and two shared images for its states.
 */
package unnamed;

import javax.microedition.lcdui.Image;

//连续模式的旗子, 经过后翻转; 摔倒后从最后经过的旗子重新开始
public final class Flag {
    public static Image flagImage;
    public static Image passedImage;
    public int x;
    public boolean passed;
}
