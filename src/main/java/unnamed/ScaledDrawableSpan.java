package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Image span that scales its drawable to the line height given by the font metrics.
 */
public class ScaledDrawableSpan extends ResourceImageSpan {

    /**
     * Factor that maps the drawable onto the line height. It stays 1 until getSize has seen font
     * metrics.
     */
    public float scale;

    public ScaledDrawableSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Context context, Bitmap bitmap, int i) {
        super(context, bitmap, i);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Drawable drawable) {
        super(drawable);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Drawable drawable, int i) {
        super(drawable, i);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Drawable drawable, String str) {
        super(drawable, str);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Drawable drawable, String str, int i) {
        super(drawable, str, i);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Context context, Uri uri) {
        super(context, uri);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Context context, Uri uri, int i) {
        super(context, uri, i);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Context context, int i) {
        super(context, i);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Context context, int i, int i2) {
        super(context, i, i2);
        this.scale = 1;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        float f2 = this.scale;
        canvas.scale(f2, f2);
        float f3 = f / this.scale;
        float f4 = ((float) (i5 - Math.round((float) drawable.getBounds().bottom * this.scale))) / this.scale;
        canvas.translate(f3 + 0.0f, f4 + 0.0f);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        if (fontMetricsInt != null) {
            // Line height divided by drawable height. With top -40, bottom 10 and a drawable
            // bottom of 100, scale is 50 / 100 = 0.5.
            float f = (fontMetricsInt.bottom - fontMetricsInt.top) / ((float) drawable.getBounds().bottom);
            this.scale = f;
            // top and ascent become minus the scaled drawable height (-50 in that example), so the
            // line reserves the whole image above the baseline.
            fontMetricsInt.top = -Math.round(((float) bounds.bottom) * f);
            fontMetricsInt.ascent = -Math.round(((float) bounds.bottom) * this.scale);
        }
        // The width is the scaled right edge, for example 80 * 0.5 = 40. Without font metrics the
        // previous scale is used.
        return Math.round(((float) bounds.right) * this.scale);
    }
}
