/*
 * A PointF that carries an extra, fixed z value.
 */
package unnamed;

public final class Point3F extends android.graphics.PointF {

    public final float z;

    public Point3F(float x, float y, float z) {
        super(x, y);
        this.z = z;
    }
}
