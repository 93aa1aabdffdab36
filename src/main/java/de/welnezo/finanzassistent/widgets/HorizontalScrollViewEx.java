/*
 * Extends the horizontal scroll view so that one registered listener is told of each scroll
 * position change. The listener receives the view along with the new and old offsets.
 */
package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Adds "on-scrolled" listener functionality.
 */
public class HorizontalScrollViewEx extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        public void onScrolled(HorizontalScrollViewEx view, int l, int t, int oldl, int oldt);
    }

    public OnScrollChangedListener mOnScroll = null;

    public HorizontalScrollViewEx(Context context) {
        super(context);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only a single listener is held; setting a new one replaces the old, and null turns
        // notification off.
        if (mOnScroll != null) {
            mOnScroll.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(final OnScrollChangedListener listener) {
        mOnScroll = listener;
    }
}
