/*
 * Samples a Bezier curve through the given control points at 24 even parameter steps and turns
 * each pair of consecutive samples into a segment, so every segment starts where the previous one
 * ends.
 */
package unnamed;

//把 3-5 个控制点连成平滑曲线(贝塞尔), 切成首尾相接的线段
public final class TerrainBuilder {
    private static final int PIECES = 24;

    public static Segment[] build(Point2... points) {
        Segment[] segments = new Segment[PIECES];
        Point2 from = points[0];
        // Sampling runs from t = 1/24 to t = 1; the first start is the first control point itself,
        // which is the curve's value at t = 0.
        for (int i = 1; i <= PIECES; i++) {
            Point2 to = pointAt(points, (float) i / PIECES);
            segments[i - 1] = Segment.create(from.x, from.y, to.x, to.y);
            from = to;
        }
        return segments;
    }

    //de Casteljau: 曲线上参数 t 处的点
    private static Point2 pointAt(Point2[] points, float t) {
        float[] xs = new float[points.length];
        float[] ys = new float[points.length];
        for (int i = 0; i < points.length; i++) {
            xs[i] = points[i].x;
            ys[i] = points[i].y;
        }
        // Each pass interpolates neighbours in place and leaves one fewer live point; with t =
        // 0.5, (0,0),(2,4),(4,0) becomes (1,2),(3,2) and then (2,2).
        for (int n = points.length - 1; n > 0; n--) {
            for (int i = 0; i < n; i++) {
                xs[i] += (xs[i + 1] - xs[i]) * t;
                ys[i] += (ys[i + 1] - ys[i]) * t;
            }
        }
        return new Point2(xs[0], ys[0]);
    }

    private TerrainBuilder() {
    }
}
