package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import unnamed.ConfigProvider;

/**
 * ViewPager whose swiping can be switched off through an XML attribute or setSwipeAllowed.
 */
public class ViewPagerEx extends ViewPager
    {
    /** Whether swipe allowed or not on this view instance. */
    public boolean swipeAllowed = true;

    /** Constructor. Create new view for given context. */
    public ViewPagerEx(Context context) { super(context); }

    /** Constructor. Create new instance for given context and set of XML attributes. */
    public ViewPagerEx(Context context, AttributeSet attrs)
        {
        super(context, attrs);
        final TypedArray a =
            getContext().getTheme().obtainStyledAttributes(
                attrs,
                ConfigProvider.viewPagerExAttrs,
                0, 0);
        // The attribute at index 0 defaults to the current value, so swiping stays allowed when it
        // is absent. The one-argument constructor never reads it.
        if( a != null )
            {
            try
                { setSwipeAllowed(a.getBoolean(0,swipeAllowed)); }
            finally
                { a.recycle(); }
            }
        }

    /**
     * With swiping off the pager neither intercepts nor consumes touches, so children still
     * receive them and setCurrentItem still works.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
        { return swipeAllowed && super.onInterceptTouchEvent(event); }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
        { return swipeAllowed && super.onTouchEvent(ev); }

    /**
     * Configure swipe policy allowed on this view instance.
     *
     * @param i_swipeAllowed True if to allow swipes on this control.
     */
    public void setSwipeAllowed(boolean i_swipeAllowed)
        { swipeAllowed = i_swipeAllowed; }
    }
