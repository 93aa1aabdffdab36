package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout that measures itself as a square with the smaller of the available width and height.
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context)
        { super(context); }

    public SquareFrameLayout(Context context, AttributeSet attrs)
        { super(context, attrs); }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle)
        { super(context, attrs, defStyle); }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        // Equal sizes take the height branch. Example: 400x300 available gives a 300x300 result,
        // with children measured against the height spec in both directions.
        final boolean useHeight = w >= h;
        /* Base class must finish measuring, as we do rectification only after that. */
        if( useHeight )
            { super.onMeasure(heightMeasureSpec,heightMeasureSpec); }
        else
            { super.onMeasure(widthMeasureSpec,widthMeasureSpec); }
        /* Now, rectify (take in mind final layout proportions). */
        if( useHeight )
            { setMeasuredDimension(h,h); }
        else
            { setMeasuredDimension(w,w); }
        }
    }
