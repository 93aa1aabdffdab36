package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import de.welnezo.finanzassistent.R;

import unnamed.ConfigProvider;
import unnamed.PageClickListener;
import unnamed.ViewUtils;

/**
 * Navigator component that is coupled to the host {@link androidx.viewpager.widget.ViewPager} instance referenced by the
 * viewpagerid XML attribute. It holds one child element per page of the ViewPager, keeps the child of the current page
 * selected and forwards page change events to an optional listener.
 */
public class ViewPagerNavigator extends LinearLayout implements ViewPager.OnPageChangeListener
    {
    /** Host ViewPager instance. */
    public ViewPager viewPager;
    /** Optional page change listener (notifications shall be fired by this class directly). */
    public ViewPager.OnPageChangeListener pageListener;

    /** Constructor. Create new navigator instance for given context. */
    public ViewPagerNavigator(Context context) { super(context); setupNavigator(context,null); }
    /** Constructor. Create new navigator instance for given context and set of XML attributes. */
    public ViewPagerNavigator(Context context, AttributeSet attrs) { super(context, attrs); setupNavigator(context,attrs); }
    /** Constructor. Create new navigator instance for given context and set of XML attributes & style. */
    public ViewPagerNavigator(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); setupNavigator(context,attrs); }

    /** Setup navigator instance for given context. */
    public void setupNavigator(Context context, AttributeSet attrs)
        {
        /* Prepare layout for potential new host view. */
        removeAllViews();
        if( !isInEditMode() )
            {
            int paginatorId = 0;
            // Only the attribute at index 0 is read. Setting i to count ends the loop as soon as
            // it is found.
            final TypedArray a = context.obtainStyledAttributes(attrs, ConfigProvider.viewPagerNavigatorAttrs);
            final int count = a.getIndexCount();
            for( int i=0 ; i<count ; i++ )
                {
                switch( a.getIndex(i) )
                    {
                    case 0:
                        { paginatorId = a.getResourceId(a.getIndex(i), 0); i = count; } break;
                    }
                }
            a.recycle();
            /* Developer must define paginator component. */
            if( paginatorId == 0 )
                { throw new IllegalArgumentException("Component ViewPagerNavigator must have viewpagerid property defined in XML"); }
            // The pager is looked up at the first global layout rather than now, because the
            // hierarchy may not hold it yet. The search starts at the root view, so the pager can
            // sit anywhere in the same tree.
            final ViewTreeObserver observer = getViewTreeObserver();
            if( observer.isAlive() )
                {
                final int pageId = paginatorId;
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                    @Override
                    public void onGlobalLayout()
                        {
                        /* Seek for another host ViewPager instance. */
                        viewPager = (ViewPager)getRootView().findViewById(pageId);
                        if( (viewPager != null) && (viewPager.getAdapter() != null) )
                            {
                            // Cells are rebuilt only when their number differs from the adapter's
                            // page count; otherwise the existing cells are kept.
                            if( viewPager.getAdapter().getCount() != ViewPagerNavigator.this.getChildCount() )
                                {
                                /* Rebuild navigator view hierarchy. */
                                ViewPagerNavigator.this.removeAllViews();
                                final LayoutInflater inflater = LayoutInflater.from(ViewPagerNavigator.this.getContext());
                                final int count = viewPager.getAdapter().getCount();
                                for( int i=0 ; i<count ; i++ )
                                    {
                                    /* Inflate cell instance for every ViewPager instance page. */
                                    final View paginatorCell = inflater.inflate(R.layout.view_pager_navigator_selector, ViewPagerNavigator.this, false);
                                    paginatorCell.setSelected(i == viewPager.getCurrentItem());
                                    // Each cell carries its page index 0..count-1, matching the
                                    // adapter position.
                                    paginatorCell.setOnClickListener(new PageClickListener(ViewPagerNavigator.this,i));
                                    ViewPagerNavigator.this.addView(paginatorCell);
                                    }
                                }
                            }
                        /* Setup event handling. */
                        if( viewPager == null )
                            { return; }
                        viewPager.setOnPageChangeListener(ViewPagerNavigator.this);
                        // The listener removes itself, so lookup and rebuilding happen only once.
                        // Later changes in the adapter's count are not picked up here.
                        ViewUtils.removeLayoutListener(ViewPagerNavigator.this,this);
                        }
                    });
                }
            }
        /* Fill with dummy content for design time. */
        else
            {
            // The design-time preview shows three sample cells.
            final LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.view_pager_navigator_selector, this, true);
            inflater.inflate(R.layout.view_pager_navigator_selector, this, true);
            inflater.inflate(R.layout.view_pager_navigator_selector, this, true);
            }
        }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        if( pageListener != null )
            { pageListener.onPageScrolled(position,positionOffset,positionOffsetPixels); }
        }

    @Override
    public void onPageSelected(int position)
        {
        // Relies on one child per page, as built in setupNavigator. The selected cell follows
        // getCurrentItem() rather than position.
        final int count = Math.min(viewPager.getAdapter().getCount(), getChildCount());
        for( int i=0 ; i<count ; i++ )
            { getChildAt(i).setSelected(i == viewPager.getCurrentItem()); }
        if( pageListener != null )
            { pageListener.onPageSelected(position); }
        }

    @Override
    public void onPageScrollStateChanged(int state)
        {
        if( pageListener != null )
            { pageListener.onPageScrollStateChanged(state); }
        }

    /**
     * Configure navigator to forward {@link androidx.viewpager.widget.ViewPager.OnPageChangeListener} events.
     *
     * @param i_pageListener Optional {@link androidx.viewpager.widget.ViewPager.OnPageChangeListener} instance.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener i_pageListener)
        { pageListener = i_pageListener; }
    }
