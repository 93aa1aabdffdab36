/*
 * Draws one dashed line through the middle of the view: horizontal when orientation is 0, vertical
 * for any other value. The constructor reads color, dash length, gap length, stroke width and
 * orientation from styled attributes. From these it builds one anti-aliased stroke Paint with
 * round caps and a DashPathEffect, then recycles the TypedArray in a finally block. onDraw adds a
 * segment sized to the current width or height to the path field and strokes it with that paint.
 */
package de.welnezo.finanzassistent.features.dashboard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ConfigProvider;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A view that draws a dashed horizontal or vertical line.
 *
 */
public final class DividerView extends View {

    /**
     * Companion object for this class.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored and this overload just delegates to the no-argument
         * constructor; the static initializer calls it with null.
         */
        public /* synthetic */ Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        /* Companion object for this class. */
        new Companion(null);
    }

    /**
     * Assigned exactly once, inside the constructor's try block, and used by every onDraw call.
     */
    public final Paint paint;
    /**
     * Kept as a field and reused by every onDraw call instead of being created per frame.
     */
    public final Path path = new Path();
    /**
     * Read from attribute index 4 with default 0; only 0 means horizontal.
     */
    public int orientation;

    /**
     * Passing null attributes makes every read fall back to its default: 5 px dashes and gaps, a 3
     * px stroke and the default color.
     */
    public DividerView(final Context context) {
        this(context, null);
    }

    public DividerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Indices 0 to 4 of ConfigProvider.dividerAttrs are read below as color, dash length, gap
        // length, stroke width and orientation.
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, ConfigProvider.dividerAttrs, 0, 0);
        // Throws with this message if the theme returned null, before any attribute is read.
        Intrinsics.checkNotNullExpressionValue(styledAttributes, "context.theme.obtainStyl\u2026leable.DividerView, 0, 0)");
        try {
            TypedArray attributes = styledAttributes;
            int dashLengthIndex = 1;
            int DASH_LENGTH_DEFAULT_PX = 5;
            // getDimensionPixelSize returns whole pixels; the same 5 px default is reused for the
            // gap length.
            final int dashLength = attributes.getDimensionPixelSize(dashLengthIndex, DASH_LENGTH_DEFAULT_PX);

            final int gapLength = attributes.getDimensionPixelSize(2, DASH_LENGTH_DEFAULT_PX);
            int STROKE_WIDTH_DEFAULT_PX = 3;
            final int strokeWidth = attributes.getDimensionPixelSize(3, STROKE_WIDTH_DEFAULT_PX);
            int defaultColor = -16777216;
            final int color = attributes.getColor(0, defaultColor);
            this.orientation = attributes.getInt(4, 0);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth((float) strokeWidth);
            // The interval array {dash, gap} with phase 0 repeats from the start of the line. With
            // the defaults, 5 px are drawn and 5 px skipped. The round caps of a 3 px stroke
            // extend each dash by 1.5 px at both ends, so dashes look about 8 px long with about 2
            // px gaps.
            final PathEffect pathEffect = new DashPathEffect(new float[]{(float) dashLength, (float) gapLength}, 0.0f);
            paint.setPathEffect(pathEffect);
            this.paint = paint;
            paint.setColor(color);
        } finally {
            // Runs even if reading an attribute throws, so the TypedArray is always returned to
            // the pool.
            styledAttributes.recycle();
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Throws at once if the framework passes a null canvas.
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        final int currentOrientation = this.orientation;
        if (currentOrientation == 0) {
            // The line sits at half the height: in a 40 px tall view y is 20, and the line runs
            // from x 0 to the full width.
            final float y = 0.5f * (float) this.getHeight();
            final Path linePath = this.path;
            linePath.moveTo(0.0f, y);
            linePath.lineTo((float) this.getWidth(), y);
            canvas.drawPath(this.path, this.paint);
        } else {
            // The vertical case mirrors the horizontal one: x is half the width, and the line runs
            // from top to bottom.
            final float x = 0.5f * (float) this.getWidth();
            final Path linePath = this.path;
            linePath.moveTo(x, 0.0f);
            linePath.lineTo(x, (float) this.getHeight());
            canvas.drawPath(this.path, this.paint);
        }
    }
}
