/*
 * Models a sloped piece of ground as the line y = slope*x + intercept through its two end points,
 * which heightAt evaluates. drawSegment paints it like a flat piece: an edge line and 17 shifted
 * copies in five colour bands, then a rectangle and a triangle that fill the area under the slant.
 * All colours come from the row for GameScreen.level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Sloped terrain segment with gradient colors and edge drawing
public final class SlopeSegment
        extends Segment {
    public SlopeSegment(float asX, float asY, float aeX, float aeY) {
        super(asX, asY, aeX, aeY);
        // With (0,10) and (10,20), slope is -10 / -10 = 1 and intercept is (0*20 - 10*10) / (0 -
        // 10) = 10, so heightAt(5) returns 15.
        slope = (asY - aeY) / (asX - aeX);
        intercept = (asX * aeY - aeX * asY)
                / (asX - aeX);
    }

    // Height of the line through both end points at the given x
    protected final float heightAt(float x) {
        return slope * x + intercept;
    }

    public final void drawSegment(Graphics g, int offsetY, int screenHeightExcess) {
        int startX = (int) start.x - 1;
        int startY = 0x104 - (int) start.y;
        int endX = (int) end.x + 1;
        int endY = 0x104 - (int) end.y;
        // offsetY acts as a horizontal scroll offset here: nothing is drawn when the segment lies
        // wholly outside -offsetY to 240 - offsetY.
        if (end.x < -offsetY || start.x > 240 - offsetY) {
            return;
        }

        g.setColor(colors[GameScreen.level][0]);
        g.drawLine(startX, startY, endX, endY);
        g.setColor(colors[GameScreen.level][1]);
        g.drawLine(startX, startY + 1, endX, endY + 1);
        g.drawLine(startX, startY + 2, endX, endY + 2);
        g.drawLine(startX, startY + 3, endX, endY + 3);
        g.setColor(colors[GameScreen.level][2]);
        g.drawLine(startX, startY + 4, endX, endY + 4);
        g.drawLine(startX, startY + 5, endX, endY + 5);
        g.drawLine(startX, startY + 6, endX, endY + 6);
        g.drawLine(startX, startY + 7, endX, endY + 7);
        g.drawLine(startX, startY + 8, endX, endY + 8);
        g.setColor(colors[GameScreen.level][3]);
        g.drawLine(startX, startY + 9, endX, endY + 9);
        g.drawLine(startX, startY + 10, endX, endY + 10);
        g.drawLine(startX, startY + 11, endX, endY + 11);
        g.setColor(colors[GameScreen.level][4]);
        g.drawLine(startX, startY + 12, endX, endY + 12);
        g.drawLine(startX, startY + 13, endX, endY + 13);
        g.drawLine(startX, startY + 14, endX, endY + 14);
        g.setColor(colors[GameScreen.level][5]);
        g.drawLine(startX, startY + 15, endX, endY + 15);
        g.drawLine(startX, startY + 16, endX, endY + 16);
        g.drawLine(startX, startY + 17, endX, endY + 17);
        g.setColor(colors[GameScreen.level][6]);

        // The rectangle starts 18 rows below the lower end on screen, the larger y, leaving an
        // open wedge between it and the slanted bottom band.
        int fillHeight = 0x104 - Math.max(startY, endY);
        int bottomPadding = screenHeightExcess < 0 ? -screenHeightExcess : 0;
        g.fillRect(startX, Math.max(startY, endY) + 18, endX - startX,
                fillHeight + bottomPadding);

        // The triangle fills that wedge; its right-angle corner sits at the x of the higher end
        // and the y of the lower end.
        if (startY > endY) {
            g.fillTriangle(startX, startY + 18, endX, endY + 18, endX, startY + 18);
        } else {
            g.fillTriangle(startX, startY + 18, endX, endY + 18, startX, endY + 18);
        }

        // Redraws the triangle's slanted edge in the fill colour.
        g.setColor(colors[GameScreen.level][6]);
        g.drawLine(startX, startY + 18, endX, endY + 18);
    }

    /**
     * One row per level, seven colours used top to bottom: edge line, five bands, then the fill.
     */
    private static int[][] colors = {
            { 15004665, 9620708, 13166578, 15725554, 16382457, 16119285, 15790320 },
            { 15004665, 5079990, 13166578, 15263976, 14869218, 14211288, 13882323 },
            { 15004665, 6646412, 10393278, 14737632, 14211288, 13882323, 13487565 },
            { 15004665, 6646412, 10393278, 14737632, 14211288, 13882323, 13487565 } };
}
