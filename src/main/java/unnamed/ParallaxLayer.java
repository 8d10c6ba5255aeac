/*
 * Scrolls one repeating image horizontally and keeps its own offset between calls, so each draw
 * advances it by speed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//视差背景层: 图片横向重复, 每帧按速度滚动; gap 为相邻两张图片之间的距离
public final class ParallaxLayer {
    private final int gap;
    private float offset;

    public ParallaxLayer(int gap) {
        this.gap = gap;
    }

    public void draw(Graphics g, Image image, int y, float speed) {
        int period = image.getWidth() + gap;
        // Keeps offset in (-period, 0] so tiling starts at or left of x = 0; for example, period
        // 100, offset -10 and speed 20 give 10 % 100 = 10, shifted to -90.
        offset = (offset + speed) % period;
        if (offset > 0) {
            offset -= period;
        }
        for (int x = (int) offset; x < 240; x += period) {
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
