package de.welnezo.finanzassistent.features.category.category.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ConfigProvider;

/**
 * A view which shows a circular color sample. The color, the radius, and the stroke width are
 * configurable via XML attributes.
 *
 */
public class CircleColorView extends View {
    /** The paint which will be used when the onDraw(Canvas) event is called. */
    public final Paint paint;
    /** The radius in pixel which will be used when the onDraw(Canvas) event is called. */
    public float radius;
    /** The border width in pixel which will be used when the onDraw(Canvas) event is called. */
    public float borderWidth;

    /**
     * Instantiates a new circle color view.
     *
     * @param context
     *            the application context
     */
    public CircleColorView(Context context) {
        super(context);
        /* The paint which will be used when the onDraw(Canvas) event is called. */
        paint = new Paint();
        /* The radius in pixel which will be used when the onDraw(Canvas) event is called. */
        radius = Float.NaN;
        /* The border width in pixel which will be used when the onDraw(Canvas) event is called. */
        borderWidth = Float.NaN;
        // With no attributes only anti-aliasing and FILL are applied, and the paint keeps its own
        // default color.
        applyAttributes(null, 0);
    }

    /**
     * Instantiates a new circle color view.
     *
     * @param context
     *            the application context
     * @param attrs
     *            the XML attributes
     */
    public CircleColorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        /* The paint which will be used when the onDraw(Canvas) event is called. */
        paint = new Paint();
        /* The radius in pixel which will be used when the onDraw(Canvas) event is called. */
        radius = Float.NaN;
        /* The border width in pixel which will be used when the onDraw(Canvas) event is called. */
        borderWidth = Float.NaN;
        applyAttributes(attrs, 0);
    }

    /**
     * Instantiates a new circle color view.
     *
     * @param context
     *            the application context
     * @param attrs
     *            the XML attributes
     * @param defStyle
     *            the default style id of the theme which should be applied
     */
    public CircleColorView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        radius = Float.NaN;
        borderWidth = Float.NaN;
        // The fields must be set before applyAttributes, which reads radius and borderWidth as its
        // attribute defaults.
        applyAttributes(attrs, defStyle);
    }

    /**
     * Apply the XML attributes.
     *
     * @param attrs
     *            the XML attributes
     * @param defStyle
     *            the default style id of the theme which should be applied
     */
    public final void applyAttributes(final AttributeSet attrs, final int defStyle) {
        paint.setAntiAlias(true);
        final Context context = getContext();
        if (attrs != null) {
            /* the attributes which defined in custom attributes for a widget */
            final TypedArray a = context.obtainStyledAttributes(attrs, ConfigProvider.colorStrokeAttrs, defStyle, 0);
            if (a != null) {
                // The current field value is the fallback, so the radius stays NaN when the
                // attribute is absent and onDraw then sizes the circle to the view.
                radius = a.getDimension(1, radius);
                borderWidth = a.getDimension(2, borderWidth);
                // When the attribute is absent, the fixed RGB default below is used.
                paint.setColor(a.getColor(0, Color.rgb(42, 143, 39)));
                // The TypedArray is recycled only after all three values have been read from it.
                a.recycle();
            }

        }
        // A NaN border width means no border was configured, so the circle is filled; any other
        // value draws a ring of that stroke width.
        if (Float.isNaN(borderWidth)) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // A NaN radius fits the circle to the shorter side. Example: a 100 x 60 view gives a
        // radius of 30.
        final float radiusCorrected = Float.isNaN(radius) ? Math.min(getWidth(), getHeight()) / 2f : radius;
        if (Float.isNaN(borderWidth)) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radiusCorrected, paint);
        } else {
            // A stroke is centred on its path, so the radius shrinks by half the border plus 1 px
            // to keep the ring inside radiusCorrected. Example: radius 30 and border 4 give a path
            // radius of 27 and an outer edge at 29.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radiusCorrected - borderWidth / 2f - 1, paint);
        }
    }

    /**
     * Sets the color.
     *
     * @param color
     *            the new color
     */
    public void setColor(final int color) {
        paint.setColor(color);
        // Changing the paint alone does not repaint, so a redraw is requested.
        invalidate();
    }
}
