/*
 * Image span that draws its drawable scaled to the line height. getSize computes the scale from
 * the font metrics and stores it in scale, and draw reuses that stored value. draw therefore
 * depends on getSize having run for the current metrics, and until then scale stays 1. Every
 * constructor passes its arguments to the superclass and sets scale to 1.
 */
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

    public float scale;

    public ScaledDrawableSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Drawable drawable) {
        super(drawable);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Drawable drawable, String source) {
        super(drawable, source);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Drawable drawable, String source, int verticalAlignment) {
        super(drawable, source, verticalAlignment);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Context context, Uri uri) {
        super(context, uri);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Context context, int resourceId) {
        super(context, resourceId);
        this.scale = 1;
    }

    public ScaledDrawableSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
        this.scale = 1;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore limit the scale and translation to this one draw call.
        canvas.save();
        float currentScale = this.scale;
        canvas.scale(currentScale, currentScale);
        // The canvas is already scaled, so offsets are divided by scale; e.g. bottom 50, a 20 px
        // drawable and scale 2 give (50 - 40) / 2 = 5, which lands at 10 on screen, so the image
        // spans 10 to 50.
        float dx = x / this.scale;
        float dy = ((float) (bottom - Math.round((float) drawable.getBounds().bottom * this.scale))) / this.scale;
        canvas.translate(dx + 0.0f, dy + 0.0f);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        if (fontMetricsInt != null) {
            // Scale is the line height (bottom minus top) over the drawable's bounds.bottom used
            // as its height; e.g. top -30, bottom 10 and a height of 20 give 40 / 20 = 2.
            float newScale = (fontMetricsInt.bottom - fontMetricsInt.top) / ((float) drawable.getBounds().bottom);
            this.scale = newScale;
            // top and ascent are both moved to the scaled height above the baseline so the line
            // grows to fit the image; with the numbers above both become -40.
            fontMetricsInt.top = -Math.round(((float) bounds.bottom) * newScale);
            fontMetricsInt.ascent = -Math.round(((float) bounds.bottom) * this.scale);
        }
        // The width reported to the layout is the scaled right edge, e.g. 30 px at scale 2 gives
        // 60.
        return Math.round(((float) bounds.right) * this.scale);
    }
}
