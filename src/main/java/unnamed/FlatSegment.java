/*
 * Draws a horizontal piece of ground. The constructor sets a zero slope and axis-aligned unit
 * vectors, and heightAt returns the start height for any x. drawSegment paints an edge line, five
 * colour bands and a fill below them, taking every colour from the row for GameScreen.level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Flat ground segment with gradient colors and edge drawing
public final class FlatSegment extends Segment {
    /**
     * One row per GameScreen.level value, each holding seven colours used top to bottom: edge
     * line, five bands, then the fill.
     */
    public static final int[][] colors = {
            { 15004665, 9620708, 13166578, 15725554, 16382457, 16119285, 15790320 },
            { 15004665, 5079990, 13166578, 15263976, 14869218, 14211288, 13882323 },
            { 15004665, 6646412, 10393278, 14737632, 14211288, 13882323, 13487565 },
            { 15004665, 6646412, 10393278, 14737632, 14211288, 13882323, 13487565 }
    };

    public FlatSegment(float startX, float startY, float endX, float endY) {
        super(startX, startY, endX, endY);
        this.slope = 0.0f;
        this.intercept = startY;
        unitX.x = 1.0f;
        unitX.y = 0.0f;
        unitY.x = 0.0f;
        unitY.y = 1.0f;
    }

    @Override // Overrides Segment.heightAt
    protected final float heightAt(float aX) {
        return start.y;
    }

    @Override // Overrides Segment.drawSegment
    public final void drawSegment(Graphics g, int offsetX, int screenHeightExcess) {
        // Screen y is 0x104 (260) minus world y, and x is widened by one pixel on each side of the
        // segment.
        int sx = (int) start.x - 1;
        int sy = 0x104 - (int) start.y;
        int ex = (int) end.x + 1;
        int ey = 0x104 - (int) end.y;
        // Nothing is drawn when the segment lies wholly left of -offsetX or wholly right of 240 -
        // offsetX.
        if (end.x < -offsetX || start.x > 240 - offsetX) {
            return;
        }

        g.setColor(colors[GameScreen.level][0]);
        g.drawLine(sx, sy, ex, ey);
        g.setColor(colors[GameScreen.level][1]);
        g.fillRect(sx, sy + 1, ex - sx, 3);
        g.setColor(colors[GameScreen.level][2]);
        g.fillRect(sx, sy + 4, ex - sx, 5);
        g.setColor(colors[GameScreen.level][3]);
        g.fillRect(sx, sy + 9, ex - sx, 3);
        g.setColor(colors[GameScreen.level][4]);
        g.fillRect(sx, sy + 12, ex - sx, 3);
        g.setColor(colors[GameScreen.level][5]);
        g.fillRect(sx, sy + 15, ex - sx, 3);
        g.setColor(colors[GameScreen.level][6]);

        // The fill starts 18 rows below the edge; start.y 100 gives sy 160, bands down to row 177,
        // and a fill from 178 that is 100 rows tall, plus the size of screenHeightExcess when that
        // is negative.
        int lowerBound = 0x104 - Math.max(sy, ey);
        if (screenHeightExcess < 0) {
            lowerBound -= screenHeightExcess;
        }
        g.fillRect(sx, Math.max(sy, ey) + 18, ex - sx, lowerBound);
    }
}
