/*
 * Abstract straight piece of track built from two endpoints, with unit vectors along it and
 * perpendicular to it computed up front; create picks a flat or sloped subclass by comparing the
 * end heights.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

//赛道线段基类
public abstract class Segment {
    public Point2 start;
    public Point2 end;
    public float slope;
    public float intercept;
    //沿线段与垂直线段的单位向量
    public Point2 unitX;
    public Point2 unitY;

    protected Segment(float startX, float startY, float endX, float endY) {
        start = new Point2(startX, startY);
        end = new Point2(endX, endY);
        float dx = endX - startX;
        float dy = endY - startY;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        unitX = new Point2(dx / length, dy / length);
        // unitY is unitX turned by 90 degrees: for a delta of (3,4) and length 5, unitX is
        // (0.6,0.8) and unitY is (-0.8,0.6); equal endpoints give length 0 and NaN components.
        unitY = new Point2(-dy / length, dx / length);
    }

    //x 处的赛道高度
    protected abstract float heightAt(float x);

    public abstract void drawSegment(Graphics g, int offsetX, int screenHeightExcess);

    //两端等高为平地, 否则为斜坡
    public static Segment create(float x1, float y1, float x2, float y2) {
        // Exact float equality picks the subclass, so ends that are nearly level still make a
        // slope.
        if (y1 == y2) {
            return new FlatSegment(x1, y1, x2, y2);
        }
        return new SlopeSegment(x1, y1, x2, y2);
    }
}
