/*
 * Mutable float pair used for terrain control points, segment endpoints and unit vectors.
 */
package unnamed;

//二维点或向量
public final class Point2 {
    public float x;
    public float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
