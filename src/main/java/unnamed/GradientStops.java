/*
 * Holds parallel arrays in which colors[i] sits at positions[i]. The list constructor sizes both
 * arrays from colors, so positions needs at least as many entries or get throws
 * IndexOutOfBoundsException, and extra positions are ignored. A null element fails when unboxed.
 * The two- and three-color constructors place stops at 0 and 1, or at 0, 0.5 and 1.
 */
package unnamed;

import java.util.List;

/**
 * Farben und Positionen eines Farbverlaufs mit mehreren Stops.
 */
public final class GradientStops
{
	public final int[] colors;
	public final float[] positions; 
	
	public GradientStops(List<Integer> colors, List<Float> positions) {
		this.colors = new int[colors.size()];
		this.positions = new float[colors.size()];
		
		for(int i=0; i<this.colors.length; i++) {
			this.colors[i] = colors.get(i);
			this.positions[i] = positions.get(i);
		}
	}

	public GradientStops(int startColor, int endColor) {
		this.colors = new int[] { startColor, endColor };
		this.positions = new float[] { 0f, 1f };
	}

	public GradientStops(int startColor, int centerColor, int endColor) {
		this.colors = new int[] { startColor, centerColor, endColor };
		this.positions = new float[] { 0f, 0.5f, 1.0f };
	}

}
