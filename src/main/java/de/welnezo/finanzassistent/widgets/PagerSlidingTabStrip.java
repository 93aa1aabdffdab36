/*
 * Shows one tab per page of a ViewPager in a horizontally scrolling row and keeps that row in step
 * with the pager. setViewPager clears the tabs, installs a PageChangeListener on the pager and
 * builds the tabs through populateTabStrip; a click on a tab goes through TabClickListener to
 * pager.setCurrentItem. Pager scroll events store the selected position and offset in
 * TabStripLayout, whose onDraw slides and blends the indicator between two tabs, while
 * scrollToChild scrolls the row to center the tab. The constructor reads sizes, colors and the
 * divider mode from styled attributes before any tab is built, and both tab creation and drawing
 * use these fields. Each pager event is then passed on to the listener set with
 * setOnPageChangeListener.
 */
package de.welnezo.finanzassistent.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;

import unnamed.ConfigProvider;
import unnamed.DrawableProvider;
import unnamed.ViewUtils2;

/**
 * A horizontally scrolling tab strip bound to a {@link ViewPager}. It draws a colored
 * indicator under the selected tab, optional dividers between the tabs and an underline.
 */


public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Only child of this scroll view, created in the constructor; each tab view is added here, so
     * a child's index equals its page index.
     */
    public final TabStripLayout tabsContainer;

    /**
     * Supplies page count and titles; it stays null until setViewPager is called.
     */
    public ViewPager pager;

    /**
     * Read only inside populateTabStrip, so a change applies to tabs built afterwards; when true
     * each tab gets width 0 and weight 1 and the tabs share the width equally.
     */
    public boolean distributeEvenly = true;

    /**
     * Pixel limit for a title's width, where 0 means no limit; the styled attribute can override
     * it.
     */
    public int maxTabWidth = 0;


    /**
     * Gets each pager event after the strip has handled it.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Keyed by tab position; an entry is created once per position and is never removed when the
     * tabs are rebuilt.
     */
    public SparseArray<TabHolder> tabViews = new SparseArray<>();

    /**
     * Passed as the smoothScroll flag to setCurrentItem when a tab is clicked.
     */
    public boolean scrollOnTabSelect = true;

    // customizable values
    public int dividerMode;
    /**
     * Pixel width of the painted divider bars; it is also split between the left and right margins
     * of each tab.
     */
    public int dividerWidth;
    public int dividerPadding;
    public float underlineHeight;
    public int indicatorHeight;
    public float textSize;
    /**
     * Half of dividerWidth, rounded up; for example dividerWidth 3 gives tabMargin 2 and a right
     * margin of 1, so the two margins add up to the divider width.
     */
    public int tabMargin;
    public ColorStateList tabTextColor;
    public Typeface typefaceBold;
    public Typeface typefaceRegular;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    /**
     * This method is used to write Tabs on tabsContainer depending from ViewPager content
     */
    public final void populateTabStrip() {
        // In the layout editor no pager exists, so adapter and click listener are null and three
        // placeholder tabs are built; outside the editor the pager must already be set.
        final androidx.viewpager.widget.PagerAdapter adapter =
                isInEditMode() ? null : this.pager.getAdapter();

        final TabClickListener tabClickListener =
                isInEditMode() ? null : new TabClickListener();

        int itemCount =
                isInEditMode() ? 3 : adapter.getCount();

        // Tabs are appended without clearing the container; setViewPager removes the old ones
        // first.
        for (int i = 0; i < itemCount; i++) {
            final Context context =
                    getContext();

            final TextView tabTitleView =
                    new TextView(context);

            tabTitleView.setGravity(Gravity.CENTER);
            tabTitleView.setMaxLines(2);
            if (tabTextColor != null) tabTitleView.setTextColor(tabTextColor);
            tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tabTitleView.setAllCaps(true);

            if (typefaceBold != null) {
                tabTitleView.setTypeface(typefaceBold, Typeface.BOLD);
            } else {
                tabTitleView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // wrap the title and center it inside its tab with fixed margins
            FrameLayout.LayoutParams vateLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            vateLayoutParams.gravity = android.view.Gravity.CENTER;
            // 16dp and 2dp converted to pixels with the screen density; at density 2.0 this gives
            // 32px horizontal and 4px vertical margins.
            int dpScale = (int) (16 * getResources().getDisplayMetrics().density);
            int vateMargin = (int) (2 * getResources().getDisplayMetrics().density);
            vateLayoutParams.setMargins(dpScale, vateMargin, dpScale, vateMargin);
            tabTitleView.setLayoutParams(vateLayoutParams);

            FrameLayout tabH = new FrameLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The right margin of one tab plus the left margin of the next tab equal dividerWidth.
            params.leftMargin = tabMargin;
            params.rightMargin = dividerWidth - tabMargin;
            tabH.setLayoutParams(params);
            // use the theme's selectable item background for the tab
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            // The resolved theme attribute gives the tab the platform's touch feedback background.
            tabH.setBackgroundResource(outValue.resourceId);
            tabH.addView(tabTitleView);

            // Child 0 is the title view added just above, so tabTitle and tabTitleView are the
            // same object.
            TextView tabTitle = (TextView) tabH.getChildAt(0);

            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabH.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            CharSequence title =
                    isInEditMode() ? ("Page " + i) : adapter.getPageTitle(i);
            tabTitle.setText(title);

            tabH.setOnClickListener(tabClickListener);
            // keep a holder for every tab position
            TabHolder tabHolder = tabViews.get(i);

            if (tabHolder == null) {
                tabHolder = new TabHolder();
                tabViews.put(i, tabHolder);
            }
            // Only an adapter that implements DrawableProvider supplies an icon; otherwise null
            // clears the start drawable.
            Drawable tabIcon = adapter instanceof DrawableProvider ? ((DrawableProvider) adapter).getDrawable2(i) : null;
            tabTitle.setCompoundDrawablesWithIntrinsicBounds(tabIcon, null, null, null);
            if (maxTabWidth > 0) tabTitle.setMaxWidth(maxTabWidth);
            // When a regular typeface was loaded it replaces the bold typeface set above.
            if(typefaceRegular != null){
                tabTitle.setTypeface(typefaceRegular);
            }
            tabsContainer.addView(tabH);
            // mark the tab of the current page as selected
            if (!isInEditMode() && i == this.pager.getCurrentItem()) {
                tabH.setSelected(true);
            }
        }

        // Places the indicator on the current page with no offset; before layout the children have
        // no positions yet, so onAttachedToWindow repeats the scroll.
        if (pager != null) {
            tabsContainer.setScrollPosition(pager.getCurrentItem(), 0f);
            scrollToChild(pager.getCurrentItem(), 0);        }
    }

    /**
     * Scrolls so that the tab at the given position, shifted by offset, is centered.
     */
    public final void scrollToChild(int position, int offset) {
        int tabStripChildCount = tabsContainer.getChildCount();

        // Positions outside the built tabs are ignored.
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabsContainer.getChildAt(position);

        if (selectedChild == null) {
            return;
        }
        // The tab's left edge plus offset, minus half the leftover width, centers the tab; with a
        // 1000px strip and a 200px tab at left 1200, this gives 1200 - 400 = 800, and
        // HorizontalScrollView.scrollTo clamps the value to the scroll range.
        int scrollAmountX = selectedChild.getLeft() + offset - (getMeasuredWidth() - selectedChild.getMeasuredWidth()) / 2;

        scrollTo(scrollAmountX, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pager != null) {
            scrollToChild(pager.getCurrentItem(), 0);
        }
    }

    /**
     * onDraw takes indicator colors only from a SimpleTabColorizer and falls back to the default
     * colors for any other colorizer.
     */
    public void setCustomTabColorizer(TabColorizer customTabColorizer) {
        tabsContainer.colorizer = customTabColorizer;
        tabsContainer.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setScrollOnTabSelect(boolean scrollOnTabSelect) {
        this.scrollOnTabSelect = scrollOnTabSelect;
    }

    /**
     * Clears the custom colorizer so the default one is used; tabs take these colors in turn,
     * position modulo the array length.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabsContainer.colorizer = null;
        tabsContainer.defaultColorizer.indicatorColors = colors;
        tabsContainer.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs are removed first because populateTabStrip only appends; a null pager leaves
        // the strip empty.
        this.tabsContainer.removeAllViews();

        this.pager = pager;
        if (pager != null) {
            // This replaces the pager's single listener, so other code should register through
            // setOnPageChangeListener of this class to keep getting events.
            pager.setOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // stretch the tab strip to fill the viewport
        setFillViewport(true);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        tabsContainer = new TabStripLayout(context);
        addView(tabsContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        // The indices passed to the getters below are positions in ConfigProvider.dividerAttrs.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ConfigProvider.dividerAttrs, 0, 0);
        try {
            // The default size is 12sp converted to pixels.
            textSize = a.getDimension(10, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
            tabTextColor = a.getColorStateList(8);


            underlineHeight = a.getDimension(0, 0);

            indicatorHeight = a.getDimensionPixelSize(6,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, dm));

            // A combination of LinearLayout SHOW_DIVIDER_* flags, none by default.
            dividerMode = a.getInteger(7, LinearLayout.SHOW_DIVIDER_NONE);

            dividerWidth = a.getDimensionPixelSize(4, 0);
            tabMargin = (dividerWidth + 1) / 2;
            dividerPadding = a.getDimensionPixelSize(3, 0);
            maxTabWidth = a.getDimensionPixelSize(5, maxTabWidth);
            typefaceRegular = App.loadTypeface(context,attrs,"regular");
        } finally {
            // Recycled in finally so the TypedArray is released even when reading an attribute
            // fails.
            a.recycle();
        }
        typefaceBold = App.loadTypeface(context,attrs,null);
        tabsContainer.setDividerDrawable(getResources().getDrawable(R.drawable.slidingtab_dotscentered_selected));

        // TabStripLayout.onDraw does not call the LinearLayout drawing, so the visible dividers
        // are the rectangles painted by drawDivider.
        tabsContainer.setShowDividers(dividerMode);
        tabsContainer.setDividerPadding(dividerPadding);

        // In the layout editor tabs are built at once, since no pager will be set.
        if (isInEditMode()) {
            populateTabStrip();
        }
    }

    //region Internal Classes

    /**
     * Container of the tabs that draws the dividers, the selection indicator and the underline.
     */
    public class TabStripLayout extends LinearLayout {
        /**
         * Page index set through setScrollPosition; onDraw reads the child at this index.
         */
        public int selectedPosition;
        /**
         * Fraction from 0 to 1 of the way toward the next page, as reported by onPageScrolled.
         */
        public float positionOffset;

        public final Paint indicatorPaint;
        public final Paint dividerPaint;
        public final SimpleTabColorizer defaultColorizer;

        public TabColorizer colorizer;

        public TabStripLayout(Context context) {
            super(context, null);

            // A LinearLayout skips onDraw unless this flag is cleared.
            setWillNotDraw(false);

            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);

            final int primaryColor = outValue.data;
            final int deactivatedAlpha = 38;
            // Dividers and the underline share dividerPaint, whose color is the theme foreground
            // passed through applyAlpha with 38.
            int primaryColorDark = ViewUtils2.applyAlpha(primaryColor, deactivatedAlpha);

            defaultColorizer = new SimpleTabColorizer();
            context.getTheme().resolveAttribute(R.attr.colorAccent, outValue, true);
            // The default indicator color is the theme accent color.
            defaultColorizer.indicatorColors = new int[]{outValue.data};

            dividerPaint = new Paint();
            dividerPaint.setColor(primaryColorDark);

            indicatorPaint = new Paint();
        }


        public void drawDivider(Canvas canvas, int centerX) {
            // The bar starts at centerX, spans dividerWidth pixels and is inset by dividerPadding
            // at top and bottom.
            canvas.drawRect(centerX, dividerPadding, centerX + dividerWidth, getHeight() - dividerPadding, dividerPaint);
        }

        public boolean hasDividerAt(int childPosition) {
            // Position 0 follows the BEGINNING flag and position childCount the END flag; a middle
            // position needs the MIDDLE flag and some earlier child that is not GONE, so with
            // MIDDLE only and three tabs, positions 1 and 2 return true.
            if (childPosition == 0) {
                return (dividerMode & LinearLayout.SHOW_DIVIDER_BEGINNING) != 0;
            } else if (childPosition == getChildCount()) {
                return (dividerMode & LinearLayout.SHOW_DIVIDER_END) != 0;
            } else if ((dividerMode & LinearLayout.SHOW_DIVIDER_MIDDLE) != 0) {
                for (int i = childPosition - 1; i >= 0; i--) {
                    if (getChildAt(i).getVisibility() != View.GONE) {
                        return true;
                    }
                }
            }
            return false;
        }

        public void setScrollPosition(int position, float positionOffset) {
            selectedPosition = position;
            this.positionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Dividers are painted only when they have a width and a mode other than none.
            if (dividerWidth > 0 && dividerMode != LinearLayout.SHOW_DIVIDER_NONE) {
                for (int i = 0, count = getChildCount(); i < count; i++) {
                    View child = getChildAt(i);

                    if (child == null || child.getVisibility() == View.GONE) {
                        continue;
                    }

                    if (hasDividerAt(i)) {
                        drawDivider(canvas, child.getLeft());
                    }
                }

                if (hasDividerAt(getChildCount())) {
                    View child = getChildAt(getChildCount() - 1);

                    // With no children the end divider sits at the right padding; otherwise it
                    // sits inside the last child's right edge.
                    if (child == null) {
                        drawDivider(canvas, getWidth() - getPaddingRight() - dividerWidth);
                    } else {
                        drawDivider(canvas, child.getRight() - dividerWidth);
                    }
                }
            }

            int height = getHeight();
            int chCount = getChildCount();
            TabColorizer tc = colorizer != null ? colorizer : defaultColorizer;
            // draw indicator line
            if (chCount > 0) {
                View selectedTitle = getChildAt(selectedPosition);
                int selectedLeft = selectedTitle.getLeft();
                int selectedRight = selectedTitle.getRight();
                // Colorizers other than SimpleTabColorizer carry no colors, so the default
                // colors are used for them.
                int[] colors = (tc instanceof SimpleTabColorizer ? (SimpleTabColorizer) tc : defaultColorizer).indicatorColors;
                // Colors repeat along the tabs; with two colors, tab 3 gets colors[1].
                int color = colors[selectedPosition % colors.length];

                // While moving toward the next tab each channel is blended; at offset 0.25 a red
                // of 200 and 100 gives 0.75*200 + 0.25*100 = 175, and Color.rgb makes the result
                // fully opaque.
                if (positionOffset > 0f && selectedPosition < chCount - 1) {
                    int nextColor = colors[(selectedPosition + 1) % colors.length];
                    if (color != nextColor) {
                        float inverseOffset = 1f - positionOffset;
                        int r = (int) (inverseOffset * (float) Color.red(color) + positionOffset * (float) Color.red(nextColor));
                        int g = (int) (inverseOffset * (float) Color.green(color) + positionOffset * (float) Color.green(nextColor));
                        int b = (int) (inverseOffset * (float) Color.blue(color) + positionOffset * (float) Color.blue(nextColor));
                        color = Color.rgb(r, g, b);
                    }


                    View nextTitle = getChildAt(selectedPosition + 1);

                    // The edges are blended the same way; a left edge of 0 and a next left of 200
                    // at offset 0.5 give 100.
                    int left = (int) (positionOffset * nextTitle.getLeft() +
                            (1f - positionOffset) * selectedLeft);
                    int right = (int) (positionOffset * nextTitle.getRight() +
                            (1f - positionOffset) * selectedRight);

                    selectedLeft = left;
                    selectedRight = right;
                }
                indicatorPaint.setColor(color);
                // The indicator fills the bottom indicatorHeight pixels between the two edges.
                canvas.drawRect(selectedLeft, height - indicatorHeight, selectedRight, height, indicatorPaint);
            }
            // draw underline
            if (underlineHeight > 0) {
                // Drawn after the indicator, so the underline covers the bottom underlineHeight
                // pixels across the full width.
                canvas.drawRect(0, height - underlineHeight, getWidth(), height, dividerPaint);
            }


        }

        /**
         * Holds the indicator colors that onDraw reads.
         */
        public class SimpleTabColorizer implements TabColorizer {
            public int[] indicatorColors;

        }
    }

    /**
     * Selects the page of the clicked tab.
     */
    public class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The clicked view's index among the tabs is its page index.
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                if (v == tabsContainer.getChildAt(i)) {
                    pager.setCurrentItem(i, scrollOnTabSelect);
                    return;
                }
            }
        }
    }


    /**
     * Keeps the tab strip in sync with the pager and forwards the events to the registered listener.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state from onPageScrollStateChanged; onPageSelected reads it.
         */
        public int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            int tabStripChildCount = tabsContainer.getChildCount();
            // Events for positions without a tab are dropped and are not passed on.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabsContainer.setScrollPosition(position, positionOffset);
            View selectedTitle = tabsContainer.getChildAt(position);

            // The offset grows with the current tab's width, so the row scrolls smoothly; a 200px
            // tab at offset 0.5 adds 100px.
            int extraOffset = (selectedTitle != null) ?
                    (int) (positionOffset * selectedTitle.getWidth()) :
                    0;

            scrollToChild(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is dragging or settling, onPageScrolled already moves the indicator
            // and the row, so a jump happens only when it is idle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabsContainer.setScrollPosition(position, 0f);
                scrollToChild(position, 0);
            }


            // Only the tab at the new position stays selected.
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                tabsContainer.getChildAt(i).setSelected(position == i);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }


    public static final class TabHolder {}



    /**
     * Colorizer for the selection indicator, set with {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {
    }
    // endregion

}
