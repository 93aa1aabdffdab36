/*
 * Holds a positions array and a colors array, kept by reference without copying.
 */
package unnamed;

public class GradientData {
    public final int[] colors;
    public final float[] positions;
    
    public GradientData(final float[] positions, final int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }
}
