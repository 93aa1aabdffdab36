/*
 * Sizes a frame to a fixed width-to-height ratio, 4:3 unless attributes set otherwise, and can
 * reposition children. onMeasure fits the largest box of that ratio into the offered size and
 * forces the frame to exactly that size. onLayout then optionally repositions visible children
 * along the bottom.
 */
package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.ConfigProvider;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    public float     mRatioWidth;
    public float     mRatioHeight;
    public boolean   mSkipHeightClamp;
    public boolean   mCenterChild;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
        mRatioWidth = 4.0f;
        mRatioHeight = 3.0f;
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    /**
     * Attribute indices are 3 for ratio width, 2 for ratio height, 0 for the skip-clamp flag and 1
     * for the centre flag. The float defaults match the one-argument constructor.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, ConfigProvider.fourAttrs);
        mRatioWidth = attr.getFloat(3, 4.0f);
        mRatioHeight = attr.getFloat(2, 3.0f);
        mSkipHeightClamp = attr.getBoolean(0, false);
        mCenterChild = attr.getBoolean(1, false);
        attr.recycle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!mCenterChild) {
            return;
        }

        // Align all children to the center on the x-axis
        final int N = this.getChildCount();
        for (int i = 0; i < N; i++) {
            final View child = this.getChildAt(i);
            final LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            // GONE children keep the position the frame layout gave them.
            if (child.getVisibility() != View.GONE) {
                int width = this.getMeasuredWidth();
                int height = this.getMeasuredHeight();
                int childLeft = (right - left - width) / 2;
                int childTop = bottom - height - layoutParams.bottomMargin - top;
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the specs are read; their modes are ignored and both dimensions are
        // reissued as EXACTLY.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        float w = width;
        float h = (w * mRatioHeight) / mRatioWidth;

        if (mSkipHeightClamp) {
            h = (width * mRatioHeight) / mRatioWidth;
        } else if (h > height) {
            h = height;
            w = (h * mRatioWidth) / mRatioHeight;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec((int) w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) h, MeasureSpec.EXACTLY));
    }
}
