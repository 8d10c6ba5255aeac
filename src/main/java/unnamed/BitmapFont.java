/*
 * Pairs a device Font with one fixed RGB colour, so the height, width and drawn text all come from
 * that same font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//游戏字体: 用手机自带字体以固定颜色绘制
public final class BitmapFont {
    private final Font font;
    private final int color;

    public BitmapFont(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    /**
     * The previous colour is restored afterwards so other drawing keeps its colour; the font is
     * left set.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        int previous = g.getColor();
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
        g.setColor(previous);
    }
}
