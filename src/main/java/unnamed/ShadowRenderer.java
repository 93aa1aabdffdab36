/*
 * Holds paints and colors for drawing shadows from one base color. setBaseColor derives three
 * alpha levels of that color and gives the darkest one to shadowPaint. Corner and edge paints are
 * dithered fills, and clearPaint is transparent.
 */
package unnamed;

import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;
import android.graphics.Path;

public class ShadowRenderer {

    public static final float[] NORMAL_POSITIONS = new float[]{0.0F, 0.5F, 1.0F};
    public static final float[] SHADOW_POSITIONS = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    public static final int[] NORMAL_COLORS = new int[3];
    public static final int[] SHADOW_COLORS = new int[4];
    public final Paint edgePaint;
    public final Paint cornerPaint;
    public final Path shadowPath = new Path();
    public final Paint shadowPaint;
    public Paint clearPaint;
    public int darkColor;
    public int midColor;
    public int lightColor;

    {
        // The instance initializer runs before the constructor body, so shadowPaint already exists
        // when the constructor calls setBaseColor. Without it, that call would throw
        // NullPointerException.
        clearPaint = new Paint();
        shadowPaint = new Paint();
    }

    public ShadowRenderer() {
        this(-16777216);
    }


    public ShadowRenderer(int color) {
        setBaseColor(color);
        // Color 0 has alpha 0, so this paint draws nothing visible.
        clearPaint.setColor(0);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // The copy takes cornerPaint's flags and fill style, so both paints are dithered fills.
        edgePaint = new Paint(cornerPaint);
    }


    public void setBaseColor(int color) {
        // Only the alpha of the base color is replaced, with 68, 20 and 0 out of 255. For example,
        // base 0xFF336699 gives a dark color of 0x44336699. Only darkColor is applied to
        // shadowPaint here.
        darkColor = ColorUtils.setAlphaComponent(color, 68);
        midColor = ColorUtils.setAlphaComponent(color, 20);
        lightColor = ColorUtils.setAlphaComponent(color, 0);
        shadowPaint.setColor(darkColor);
    }
}
