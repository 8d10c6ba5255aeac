package main;

import javax.microedition.lcdui.Graphics;

import unnamed.BitmapFont;

public final class GraphicsUtil {

    /**
     * 绘制底部状态栏。
     * 在屏幕底部（y=260 处向上一个字高）绘制整行背景，
     * 并在其上绘制左对齐、右对齐和居中的文本标签。
     * 字体为 null 时不绘制任何内容。
     *
     * @param g      绘图上下文
     * @param font   位图字体
     * @param left   左侧（左对齐）文本
     * @param center 中间（居中）文本
     * @param right  右侧（右对齐）文本
     */
    public static void drawStatusBar(Graphics g, BitmapFont font, String left,
                                     String center, String right) {
        if (font != null) {
            g.setColor(0xEEEEEE); // 浅灰色背景
            // The bar spans the full 240-pixel width and sits directly above y=260, one font
            // height tall. Anchor 20 is TOP|LEFT.
            g.fillRect(0, 260 - font.getHeight(), 240, font.getHeight());
            font.drawString(g, left, 0, 260 - font.getHeight(), 20);
            font.drawString(g, right, 240 - font.stringWidth(right), 260 - font.getHeight(), 20);
            // Centred text starts at half the width minus half its own width. For example, a
            // 40-pixel label starts at x=100.
            font.drawString(g, center, 120 - font.stringWidth(center) / 2, 260 - font.getHeight(), 20);
        }
    }

    /**
     * 用指定颜色填充整个屏幕（240x260）。
     *
     * @param g      绘图上下文
     * @param colour 填充颜色（0xRRGGBB）
     */
    public static void fillScreen(Graphics g, int colour) {
        g.setColor(colour);
        g.fillRect(0, 0, 240, 260);
    }

    private GraphicsUtil() {
    }
}
