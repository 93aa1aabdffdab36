package unnamed;

/**
 * A mutable x/y pair of floats, as the keyframe and parser code reads and writes it.
 */
public class PointHelper {
    public float x;
    public float y;

    public PointHelper() {
    }

    public PointHelper(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
