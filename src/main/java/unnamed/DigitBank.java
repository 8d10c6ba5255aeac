/*
 * Draws integers from ten loaded digit images, measuring the total width first so the horizontal
 * anchor can be honoured, then placing the digits left to right.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//数字图片 0-9 绘制整数
public final class DigitBank {
    private final Image[] digits = new Image[10];
    private int spacing;

    /**
     * Paths are dir, then the digit, then .png, so dir must end with its own separator; for
     * example, "/d/" gives "/d/7.png".
     */
    public DigitBank(String dir) {
        for (int i = 0; i < 10; i++) {
            digits[i] = ImageLoader.loadImage(dir + i + ".png");
        }
    }

    public void setSpacing(int px) {
        spacing = px;
    }

    public void drawNumber(Graphics g, int n, int x, int y, int anchor) {
        String text = String.valueOf(n);
        // Starting at -spacing cancels the gap after the last digit: two 8-pixel digits with
        // spacing 2 give -2 + 10 + 10 = 18.
        int width = -spacing;
        for (int i = 0; i < text.length(); i++) {
            width += digits[text.charAt(i) - '0'].getWidth() + spacing;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        // Only the vertical anchor bits are kept; x is already at the left edge, so each digit is
        // drawn LEFT-anchored.
        int vertical = anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM);
        for (int i = 0; i < text.length(); i++) {
            Image digit = digits[text.charAt(i) - '0'];
            g.drawImage(digit, x, y, Graphics.LEFT | vertical);
            x += digit.getWidth() + spacing;
        }
    }
}
