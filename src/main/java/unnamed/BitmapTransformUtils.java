package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Drawing helpers of the bitmap transformations: the shared filtering paint, the config a result
 * bitmap is taken in, and drawing a source into a result through a matrix.
 */
public final class BitmapTransformUtils {
    public static final Paint DEFAULT_PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    private BitmapTransformUtils() {
    }

    /** A bitmap without a known config (e.g. some hardware ones) is drawn into ARGB_8888. */
    public static Bitmap.Config getConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    public static void applyMatrix(Bitmap in, Bitmap out, Matrix matrix) {
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(in, matrix, DEFAULT_PAINT);
        canvas.setBitmap(null);
    }
}
