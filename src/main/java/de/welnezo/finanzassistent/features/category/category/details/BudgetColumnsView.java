/*
 * Draws a horizontally scrolling bar chart of per-column amounts over a gradient area with a
 * baseline and dashed grid lines, plus an average marker or, in budget mode, a draggable
 * user-limit slider. Setters raise the needsMeasure and needsRelayout flags and post one layout
 * request. onMeasure then rebuilds the column views if needed and fits a vertical scale to the
 * chart height. From that scale it derives baselineY, plotTop, limitLineY and averageLineY, which
 * BarDrawable, GridDrawable and the registered PositionUpdater callbacks read while drawing and
 * placing overlay labels. UserLimitProperty animates userLimit frame by frame and hands the final
 * value to the listener binding when the animation ends.
 */
package de.welnezo.finanzassistent.features.category.category.details;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;

import java.util.Map;
import java.util.WeakHashMap;

import unnamed.AmountFormatter;
import unnamed.LayoutFragment;
import unnamed.CategoryHelper;
import unnamed.CategoryUiHelpers;
import unnamed.ColumnSelectRunnable;
import unnamed.ItemAdapter;
import unnamed.ObjectUtils2;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class BudgetColumnsView extends RelativeLayout {

    /**
     * Horizontal size of one column slot, used to centre each overlay label and to compute the
     * far-right scroll target.
     */
    public int columnWidth;
    /**
     * Given to every BarDrawable as its intrinsic width.
     */
    public int barWidth;
    /**
     * Vertical gap between the baseline and a column's overlay label, and the horizontal margin
     * kept when a selected column is scrolled into view.
     */
    public int edgeMargin;
    /**
     * Subtracted from the scroll view's measured height to get chartHeight, the vertical space the
     * scale is fitted into.
     */
    public int footerHeight;

    /**
     * Drawn by BarDrawable at the clipped end of a bar whose amount does not fit its allowed
     * height.
     */
    public Drawable limitHandle;
    /**
     * The grid fill fades from this color at zero alpha at plotTop to the full color at baselineY.
     */
    public int gradientColor;
    public float separatorWidth;
    public int separatorColor;
    public float labelSpacing;
    public float gridLineWidth;
    public int gridColor;
    /**
     * Lower bound for the padding kept below the baseline during scale fitting, in both modes.
     */
    public float minBarPadding;

    public HorizontalScrollView scrollView;
    public FrameLayout overlayContainer;
    public LinearLayout columnContainer;
    public TextView warningLabel;
    public TextView averageAmountLabel;
    public TextView userLimitLabel;
    public View averageMarker;
    public View sliderContainer;
    public View sliderHandle;
    /**
     * Full width the limit slider handle reaches when a WidthAnimation expands it.
     */
    public int sliderWidth;

    /**
     * Changes the scaling amount, the bar colors, which bars count as over the limit, and whether
     * the limit line or the average line sits above the baseline.
     */
    public boolean budgetMode = false;
    /**
     * Holds the columns in index order; onMeasure adds their views in reverse, so column 0 ends up
     * rightmost.
     */
    public ItemAdapter<Column> adapter;


    public float averageLineY;

    /**
     * needsMeasure makes the next onMeasure rebuild the column child views; needsRelayout makes it
     * recompute the scale and all derived positions.
     */
    public boolean needsMeasure = true;
    public boolean needsRelayout = true;
    /**
     * -1 means nothing is selected yet; the next onMeasure then selects column 0.
     */
    public int selectedColumn = -1;

    public ColumnSelectionListener columnSelectedListener;
    public UserLimitListener userLimitListener;

    /**
     * userLimit is null when unset or set to zero, and computedLimit is the fallback for the limit
     * line. pendingLimit is NaN except while a drag value is shown, and then the label displays it
     * snapped by roundToStep. averageAmount is also null when unset or zero.
     */
    public Double userLimit = null;
    public double pendingLimit = Double.NaN;
    public Double computedLimit = null;
    public Double averageAmount = null;

    /**
     * While true, onLayout jumps straight to the far right once column 0 is selected, and
     * scrollToSelectedRunnable only reposts itself.
     */
    public boolean pendingScroll = false;
    public float pendingAmount = Float.NaN;

    public float limitLineY;

    /**
     * Chart metrics written by onMeasure in pixels from the top of the chart; scale is pixels per
     * amount unit.
     */
    public float baselineY;
    public int scaledAreaHeight;
    public int chartHeight;
    public float plotTop;
    public int minPadding;
    public int usableHeight;
    public double scale;
    public double visibleUnits;

    /**
     * Property passed to an ObjectAnimator to animate the user limit.
     */
    public UserLimitProperty limitProperty = new UserLimitProperty();

    /**
     * The new column's index is the current count, so it matches its adapter position. The flags
     * are raised even when add returns false, so the view still remeasures.
     */
    public void addColumn(CharSequence label, double amount) {
        if (adapter.items.add(new Column(adapter.getCount(), label).setAmount(amount)))
            adapter.notifyDataSetChanged();
        needsMeasure = true;
        needsRelayout = true;
        invalidate();
    }

    /**
     * Shared by all constructors. Resources are read before inflating, the grid background and
     * positioners are installed before any measure pass, and edit mode gets sample data so the
     * layout preview shows bars.
     */
    public final void initViews() {
        Context context = getContext();
        Resources res = context.getResources();

        footerHeight = res.getDimensionPixelOffset(R.dimen.budget_columns_footer);
        columnWidth = res.getDimensionPixelOffset(R.dimen.budget_column_width);
        barWidth = res.getDimensionPixelOffset(R.dimen.budget_bar_width);
        edgeMargin = res.getDimensionPixelOffset(R.dimen.budget_bar_edge_margin);

        limitHandle = res.getDrawable(R.drawable.budget_column_limit_handle);
        gradientColor = res.getColor(R.color.ua_budget_column_gradient);
        separatorWidth = res.getDimension(R.dimen.budget_column_separator_width);
        separatorColor = res.getColor(R.color.ua_budget_column_separator);
        labelSpacing = res.getDimension(R.dimen.budget_columns_label_spacing);
        gridLineWidth = res.getDimension(R.dimen.budget_column_grid_line_width);
        gridColor = res.getColor(R.color.ua_budget_column_grid_line);
        minBarPadding = res.getDimension(R.dimen.budget_column_min_padding);

        sliderWidth = (int) res.getDimension(R.dimen.user_limit_slider_width);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.view_budget_columns, this, true);

        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        overlayContainer = (FrameLayout) findViewById(R.id.overlayContainer);
        columnContainer = (LinearLayout) findViewById(R.id.columnContainer);
        warningLabel = (TextView) findViewById(R.id.warningLabel);
        averageAmountLabel = (TextView) findViewById(R.id.averageAmountLabel);
        averageMarker = findViewById(R.id.averageMarker);
        sliderContainer = findViewById(R.id.limitSliderContainer);
        sliderHandle = findViewById(R.id.limitSliderHandle);
        userLimitLabel = (TextView) findViewById(R.id.userLimitLabel);

        // gridDrawable has no initializer, so it is still null here. UserLimitProperty.set repeats
        // this check.
        if (gridDrawable == null) {
            gridDrawable = new GridDrawable();
            columnContainer.setBackground(gridDrawable);
        }
        columnContainer.invalidate();

        adapter = new ItemAdapter<Column>(li, new BudgetColumnsAdapter(this));
        userLimitLabel.setOnTouchListener(new BudgetColumnsTouchListener(this));

        // The slider and average marker are keyed by their views so each measure pass can
        // reposition them through their updaters.
        positioners.put(sliderContainer, new BudgetLineUpdater(this));
        positioners.put(averageMarker, new BudgetPanelUpdater(this));

        needsRelayout = true;

        if (isInEditMode()) {
            setAverageAmount(150.0);
            setUserLimit(200.0);
            addColumn("Aug", 90.0);
            addColumn("Jul", 90.0);
            addColumn("Jun", 100.0);
            addColumn("Q1", 525.0);
            addColumn("Q2", 2250.0);
        }
    }

    public BudgetColumnsView(Context context) {
        super(context);
        initViews();
    }

    public BudgetColumnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BudgetColumnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Truncates toward zero to a multiple of a step that grows with the value: 5 below 100, 10
     * below 1000, else 50. Integer division does the truncation, e.g. 237 gives 237/10*10 = 230
     * and 1234 gives 24*50 = 1200. A negative value is always below 100, so -37 gives -7*5 = -35.
     */
    public double roundToStep(double current) {
        int minStep;
        if (current < 100)
            minStep = 5;
        else if (current < 1000)
            minStep = 10;
        else
            minStep = 50;

        return ((int) current) / minStep * minStep;
    }

    /**
     * While a drag value is pending, that value is rounded and then snapped to a step, e.g. 237.6
     * rounds to 238 and snaps to 230. Otherwise the limit line value is only rounded to a whole
     * amount.
     */
    public void updateLimitLabel() {
        double amount = Math.round(Double.isNaN(pendingLimit)
                ? getLimitForUserLimitLine() : pendingLimit);

        if (!Double.isNaN(pendingLimit))
            amount = roundToStep(amount);

        ViewUtils.setTextIfChanged(userLimitLabel, AmountFormatter.formatEuroWhole(amount));
    }

    /**
     * Returns early until a column is selected and still exists. The result is limit plus the
     * column amount rounded to cents, so limit 200 with amount -250 gives -50 and the over-spent
     * message, while amount -150 gives 50.
     */
    public void updateWarningLabel() {
        if ((warningLabel == null) || (selectedColumn == -1) ||
                (adapter.getCount() <= selectedColumn))
            return;

        if (!budgetMode) {
            ViewUtils.setTextIfChanged(warningLabel, "");
            return;
        }

        Column column = adapter.getItem(selectedColumn);
        double limit = getLimitForUserLimitLine();
        double currentAmount = column.amount;
        double remainingBudget = AmountFormatter.roundToCents(limit + currentAmount).doubleValue();

        int textColor = 0;
        if (!isInEditMode()) {
            textColor = ((CategoryHelper.BudgetStatus) null).statusFor(Double.valueOf(limit), currentAmount).color;
        }

        // A negative result is shown for any column. A remaining budget is shown only for column
        // 0; other columns get empty text.
        if ((remainingBudget < 0) || (selectedColumn == 0)) {
            SpannableStringBuilder sb = new SpannableStringBuilder(getContext()
                    .getString(remainingBudget < 0
                            ? R.string.budgetView_overSpentMessage
                            : R.string.budgetView_remainingBudgetMessage));
            sb.append(" ");
            // The bold and color spans cover only the amount that follows the message and its
            // space.
            int start = sb.length();
            final String formattedAmount = AmountFormatter.formatEuro(remainingBudget);
            sb.append(formattedAmount);
            sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(),
                       Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(textColor), start, sb.length(),
                       Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            warningLabel.setText(sb);
        }
        else
            ViewUtils.setTextIfChanged(warningLabel, "");
    }

    /**
     * Removing the pending post first means several setter calls in one frame end in a single
     * requestLayout.
     */
    public void requestLayoutLater() {
        removeCallbacks(requestLayoutRunnable);
        post(requestLayoutRunnable);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int numCols = adapter.getCount();

        // Column 0 is the rightmost view, so scrolling past the content width by an extra 1000
        // pixels lands at the end, since HorizontalScrollView clamps scrollTo to its range.
        if (pendingScroll && (numCols > 0) && (selectedColumn == 0)) {
            scrollView.scrollTo(numCols * columnWidth + 1000, 0);
            pendingScroll = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps child 0 of the container from the inflated layout and removes every other child.
        // Each removed column's overlay label is taken out of the overlay container, and its
        // positioner is dropped so it no longer runs.
        if (needsMeasure) {
            needsMeasure = false;
            sliderContainer.setVisibility(budgetMode ?  View.VISIBLE : View.GONE);

            while (columnContainer.getChildCount() > 1) {
                View child = columnContainer.getChildAt(1);

                if (child.getTag() instanceof ColumnHolder) {
                    ColumnHolder holder = (ColumnHolder) child.getTag();
                    positioners.remove(holder.overlayLabel);
                    overlayContainer.removeView(holder.overlayLabel);
                }

                columnContainer.removeView(child);
            }

            int count = adapter.getCount();
            // Adds views from the last index down to 0, which puts column 0 last and therefore
            // rightmost.
            for (int i = count - 1; i >= 0; i--)
                columnContainer.addView(adapter.getView(i, null, columnContainer));
        }

        // On the first measure, column 0 is selected and a ColumnSelectRunnable is posted 100 ms
        // later.
        if (selectedColumn == -1) {
            setSelectedColumn(0);
            postDelayed(new ColumnSelectRunnable(this), 100);
        }

        // The metrics need a measured height from an earlier pass. Until then the flag stays
        // raised and the work is retried on the next measure.
        if (needsRelayout && (getMeasuredHeight() > 0)) {
            needsRelayout = false;

            // Both extremes start at 0, so the range always includes the baseline; with
            // all-positive amounts minAmount stays 0.
            double maxAmount = 0;
            double minAmount = 0;
            double amount;

            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                amount = adapter.getItem(i).amount;
                if (amount > maxAmount)
                    maxAmount =  amount;
                if (amount < minAmount)
                    minAmount =  amount;
            }

            chartHeight = scrollView.getMeasuredHeight() - footerHeight;

            double amountForAreaScaling = getAmountForAreaScaling();
            double maxAmountForScale =  Math.max(maxAmount, amountForAreaScaling);

            // Starting guess: chartHeight 400 with maxAmountForScale 200 and minAmount 0 gives 2.
            // A zero range or zero height gives NaN, infinity or 0, so the guess falls back to 1.
            scale = chartHeight / (maxAmountForScale - minAmount);
            if (Double.isNaN(scale) || Double.isInfinite(scale) || (scale == 0.0d))
                scale = 1.0d;
            double scaledAreaHeight = 0.0d;
            double minPadding = 0.0d;
            double mp;

            // refine the scale until area, padding and 20% headroom fill the chart height
            for (int i = 50; i-- > 0; ) {
                // Runs at most 50 times, each time multiplying scale by chartHeight/sh. Example:
                // chartHeight 400, no budget mode, scaling amount 200, padding 20. Scale 2 gives
                // sh 500 and scale 1.6. Scale 1.6 gives 420 and scale 1.524. Then 404.8, then
                // 401.2, then 400.3, which rounds to 400 and stops with an area of about 300.
                scaledAreaHeight = amountForAreaScaling * scale;

                if (budgetMode) {
                    // In budget mode the padding follows the lowest amount's pixel depth, capped
                    // at a quarter of the chart, plus 1. Outside budget mode it is just
                    // minBarPadding.
                    mp = -minAmount * scale;

                    minPadding = Math.min(mp, chartHeight * 0.25) + 1.0;

                }
                minPadding = Math.max(minPadding, minBarPadding);

                double sh = scaledAreaHeight + minPadding + chartHeight * 0.20000000298023224d;

                if (chartHeight == Math.round(sh))
                    break;

                scale = chartHeight / sh * scale;
            }

            this.scaledAreaHeight = (int) Math.round(scaledAreaHeight);

            this.minPadding = (int) Math.round(minPadding);

            // Continuing the example: usableHeight = 400 - 20 - 300 = 80, which is the headroom.
            // baselineY = 80 + 300 = 380, exactly minPadding above the chart bottom, and plotTop =
            // 80.
            this.usableHeight = chartHeight - this.minPadding - this.scaledAreaHeight;
            this.baselineY = usableHeight + this.scaledAreaHeight;
            this.plotTop = (int) Math.round(chartHeight - minPadding - scaledAreaHeight);

            // In budget mode the limit line is raised above the baseline by limit times scale, and
            // the average line rests on the baseline. Otherwise the limit line rests on the
            // baseline and the average line is raised by the absolute scaled average.
            if (budgetMode) {
                this.limitLineY = baselineY - Math.round(getLimitForUserLimitLine() * scale);
                this.averageLineY = baselineY;
            } else {
                this.limitLineY = baselineY;
                this.averageLineY = baselineY - Math.abs(Math.round(getValueForAverageAmountLine() * scale));
            }

            // The amount range that fits the height above the padding plus the warning label's
            // height, obtained by dividing pixels by scale.
            visibleUnits = (chartHeight - this.minPadding) + warningLabel.getMeasuredHeight();
            visibleUnits /= scale;

            updateWarningLabel();
            updateLimitLabel();

            if (averageAmount != null) {
                ViewUtils.setTextIfChanged(averageAmountLabel,
                                           CategoryUiHelpers
                                                   .newBuilder("\u00d8 ")
                                                   .append(AmountFormatter.formatEuroWhole(getValueForAverageAmountLine())).toString());
            }

            // release() rebinds each bound holder's labels, colors and bar geometry from the new
            // scale and selection.
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                Column column = adapter.getItem(i);
                if ((column != null) && (column.holder != null))
                    column.holder.release();
            }
        }

        // Every measure pass moves the slider, the average marker and all column overlay labels to
        // match the current metrics, even when nothing was recomputed.
        for (PositionUpdater updater : positioners.values())
            updater.update2();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * An equal value does nothing. Zero is stored as null, so the average label and line fall back
     * to no average.
     */
    public void setAverageAmount(Double amount) {
        if (AmountFormatter.isEqualNullable(amount, averageAmount))
            return;
        averageAmount = amount;
        if (AmountFormatter.isEqualNullable(amount, 0.0))
            averageAmount = null;
        needsRelayout = true;
        requestLayoutLater();
    }

    /**
     * Raises needsMeasure as well, because slider visibility and the rebuilt bar views depend on
     * the mode.
     */
    public void setBudgetMode(boolean budgetMode) {
        this.budgetMode = budgetMode;
        needsRelayout = true;
        needsMeasure = true;
        requestLayoutLater();
    }

    /**
     * Fallback limit, used by the limit line and area scaling only while userLimit is null.
     */
    public void setComputedLimit(Double budget) {
        if (AmountFormatter.isEqualNullable(budget, computedLimit))
            return;
        computedLimit = budget;
        needsRelayout = true;
        requestLayoutLater();
    }

    public void setOnColumnSelectedListener(ColumnSelectionListener listener) {
        columnSelectedListener = listener;
    }

    public void setOnUserLimitChangedListener(UserLimitListener listener) {
        userLimitListener = listener;
    }

    /**
     * The index is clamped to the range 0..count, and reselecting the same index does nothing. A
     * new selection triggers a relayout for colors and the warning text, replaces any pending
     * scroll with one 300 ms later, and commits the value through the listener binding.
     */
    public void setSelectedColumn(int index) {
        if (index >= adapter.getCount())
            index = adapter.getCount();
        if (index < 0)
            index = 0;
        if (index == selectedColumn)
            return;

        selectedColumn = index;
        needsRelayout = true;
        requestLayoutLater();

        scrollView.removeCallbacks(scrollToSelectedRunnable);
        scrollView.postDelayed(scrollToSelectedRunnable, 300L);

        if ((columnSelectedListener != null) && (selectedColumn >= 0))
            ((CategoryDetailsFragment.ColumnSelectionBinding) columnSelectedListener).commitValueToModel();
    }

    /**
     * Zero is stored as null, so computedLimit or the defaults take over.
     */
    public void setUserLimit(Double newLimit) {
        if (AmountFormatter.isEqualNullable(newLimit, userLimit))
            return;

        userLimit = newLimit;
        if (AmountFormatter.isEqualNullable(userLimit, 0.0))
            userLimit = null;
        needsRelayout = true;
        requestLayoutLater();
    }

    /**
     * Stores the percentage as a fraction, e.g. 80 becomes 0.8.
     */
    public void setWarningPercentage(double value) {
        if (value == warningPercentage)
            return;
        warningPercentage = value * 0.01;
        needsRelayout = true;
        requestLayoutLater();
    }

    /**
     * In budget mode this is the absolute user limit, else the computed limit, else 100. Results
     * of 10 or less become 100. A NaN limit passes neither test and falls through to the column
     * scan. Outside budget mode it is the absolute average, at least 10, when an average is set.
     */
    public double getAmountForAreaScaling() {
        if (budgetMode) {
            double amount = Math.abs(ObjectUtils2.orDefault(userLimit != null ? userLimit : computedLimit, 100.0));
            if (amount > 10.0)
                return amount;
            else if ((amount >= 0) && (amount <= 10))
                return 100.0;
        } else if (averageAmount != null)
            return Math.max(Math.abs(averageAmount), 10.0);

        // otherwise scale to the largest column amount
        boolean amountGreaterThanLast = false;
        // Largest absolute column amount if any exceeds 10: amounts 5, -40 and 25 give 40, and
        // amounts all within 10 give 100.
        double maxAmount = 10.0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            double amount = Math.abs(adapter.getItem(i).amount);
            if (amount > maxAmount) {
                amountGreaterThanLast = true;
                maxAmount = amount;
            }
        }

        return amountGreaterThanLast ? maxAmount : 100.0;
    }

    public float getFooterHeightInPx() {
        return footerHeight;
    }

    /**
     * 0 outside budget mode; otherwise userLimit, then computedLimit, then 0.
     */
    public double getLimitForUserLimitLine() {
        return !budgetMode ? 0 : ObjectUtils2.orDefault(userLimit != null ? userLimit : computedLimit, 0.0);
    }

    public int getSelectedColumn() {
        return selectedColumn;
    }

    public Double getUserLimit() {
        return userLimit;
    }

    /**
     * 0 in budget mode, so the average line rests on the baseline there.
     */
    public double getValueForAverageAmountLine() {
        return budgetMode ? 0.0 : ObjectUtils2.orDefault(averageAmount, 0.0);
    }


    public interface ColumnSelectionListener {

    }
    public interface UserLimitListener {

    }

    /**
     * Grows or shrinks the slider handle's layout width over 200 ms, requesting a layout of its
     * container on every frame.
     */
    public final class WidthAnimation extends Animation {

        public final boolean expanding;

        /**
         * @param expanding is {@code true} when handle should be expanding.
         *                  {@code false} when handle should be collapsing.
         */
        public WidthAnimation(boolean expanding) {
            this.expanding = expanding;
            setDuration(200);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime < 1f) {
                // if we reverse interpolate then go from 1 to 0 instead of 0 to 1
                float factor = expanding ? interpolatedTime : 1f - interpolatedTime;
                final RelativeLayout.LayoutParams layoutParams
                        = (RelativeLayout.LayoutParams) sliderHandle.getLayoutParams();
                // Expanding scales with the interpolated time; collapsing uses one minus it, so
                // the handle shrinks from full width toward 0.
                layoutParams.width = (int) (sliderWidth * factor);
            } else {
                final RelativeLayout.LayoutParams layoutParams
                        = (RelativeLayout.LayoutParams) sliderHandle.getLayoutParams();
                // The final frame sets the exact end width, so rounding in the int cast cannot
                // leave the handle slightly off.
                layoutParams.width = expanding ? sliderWidth : 0;
            }
            sliderContainer.requestLayout();
        }
    }

    /**
     * Animates the user limit as a Double. ObjectAnimator reads the start value through get and
     * writes each frame through set. evaluate is the type evaluator, and the listener methods
     * manage the hardware layer, the slider visuals and the final commit.
     */
    public class UserLimitProperty extends Property
            implements TypeEvaluator, Animator.AnimatorListener {

        public final Interpolator interpolator = new LinearInterpolator();
        public ObjectAnimator animator;

        public UserLimitProperty() {
            super(Double.class, "BudgetColumnsView.AnimationSupport");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // set writes userLimit directly and skips setUserLimit's zero check, so a zero end
            // value is converted to null here. Clearing pendingLimit makes the label show the
            // limit line value again.
            setLayerType(View.LAYER_TYPE_NONE, null);
            if (AmountFormatter.isEqualNullable(userLimit, 0.0))
                userLimit = null;
            pendingLimit = Double.NaN;
            if (userLimitListener != null) {
                final Double oldLimit = userLimit;
                ((CategoryDetailsFragment.UserLimitBinding) userLimitListener).commitValueToModel();
            }
            animator = null;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // A hardware layer is used for the view while the animation runs. The handle
            // collapses, and both backgrounds, which must be TransitionDrawables for these casts,
            // reverse over 200 ms.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            sliderContainer.startAnimation(new WidthAnimation(false));
            ((TransitionDrawable) sliderHandle.getBackground()).reverseTransition(200);
            ((TransitionDrawable) userLimitLabel.getBackground()).reverseTransition(200);
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            final double start = ((Double) startValue).doubleValue();
            final double end = ((Double) endValue).doubleValue();

            // Linear interpolation: start 100, end 200 and fraction 0.25 give 125.
            return start + (end - start) * fraction;
        }

        @Override
        public Object get(Object object) {
            // Returns the limit line value, which is 0 outside budget mode.
            return ((BudgetColumnsView) object).getLimitForUserLimitLine();
        }

        @Override
        public void set(Object object, Object value) {
            BudgetColumnsView view = (BudgetColumnsView) object;
            view.userLimit = ((Double) value);
            // Raising needsRelayout matters because the area scaling depends on userLimit, so the
            // next measure refits the scale to the animated value.
            needsRelayout = true;
            if (view.gridDrawable == null) {
                view.gridDrawable = view.new GridDrawable();
                view.columnContainer.setBackground(view.gridDrawable);
            }
            view.columnContainer.invalidate();
            view.requestLayout();
            view.invalidate();
        }
    }

    public interface PositionUpdater {
        void update2();
    }

    public class Column {
        public double amount;
        public CharSequence label;

        public boolean overLimit = false;
        public ColumnHolder holder;

        /**
         * One column's amount and label. overLimit and holder are set as the column is built and
         * bound.
         */
        public Column(int idx, CharSequence label) {
            this.label = label;
        }

        public Column setAmount(double amount) {
            this.amount = amount;
            // Uses budgetMode at the moment the amount is set: in budget mode any positive amount
            // is marked over the limit and drawn downward from the baseline.
            overLimit = budgetMode && (amount > 0.0d);
            return this;
        }
    }

    /**
     * Binds one column to its item view, its bar drawable and an overlay amount label that lives
     * in the shared overlay container.
     */
    public class ColumnHolder extends LayoutFragment<Column>
            implements View.OnClickListener {

        public TextView overlayLabel;
        public View barView;
        public TextView valueLabel;
        public BarDrawable bar;
        public boolean overLimit;

        @Override
        public void release() {
            final Column v = (Column) item;
            // The back reference lets scrollToSelectedRunnable find this column's item view.
            v.holder = this;

            final boolean isSelected = selectedColumn >= 0
                    && selectedColumn < adapter.getCount() && v == adapter.getItem(selectedColumn);
            overLimit = v.overLimit;
            ViewUtils.setTextIfChanged(overlayLabel, AmountFormatter.formatEuro(v.amount));
            overlayLabel.setTextColor(isSelected ? 0xFF666666 : 0xFF959595);
            ViewUtils.setTextIfChanged(valueLabel, v.label);

            bar.height = barView.getMeasuredHeight();
            // Bar length in pixels is the absolute amount times scale; the sign decides the color
            // set outside budget mode.
            bar.amount = ((float) (Math.abs(v.amount) * scale));
            bar.negative = v.amount < 0.0d;
            bar.overLimit = v.overLimit;

            int normalColor;
            int selectedColor;
            int pressedColor;

            if (budgetMode) {
                normalColor = 0xFFCED6E4;
                selectedColor = 0xFF666666;
                pressedColor = 0xFF888888;
            } else if (bar.negative) {
                normalColor = 0xFFA9000F;
                selectedColor = 0xFF92000D;
                pressedColor = 0xFF880000;
            } else {
                normalColor = 0xFF2C8E27;
                selectedColor = 0xFF257721;
                pressedColor = 0xFF349533;
            }

            bar.normalColor = normalColor;
            bar.selectedColor = selectedColor;
            bar.pressedColor = pressedColor;

            // targetColor follows the current drawable state, so a rebind while selected or
            // pressed does not flash the normal color.
            if (bar.selected)
                bar.targetColor = selectedColor;
            else if (bar.pressed)
                bar.targetColor = pressedColor;
            else
                bar.targetColor = normalColor;

            // Upward bars are capped at usableHeight + scaledAreaHeight, which equals baselineY,
            // the full height above the baseline; downward bars are capped at the padding below
            // it. With the example metrics, amount -300 at scale 1.5 is 450 pixels, so it is
            // clipped to 380 and gets a handle.
            if (!overLimit) {
                bar.hasHandle = bar.amount > usableHeight + scaledAreaHeight;
                if (bar.hasHandle)
                    bar.amount = usableHeight + scaledAreaHeight;
            } else {
                bar.hasHandle = bar.amount > minPadding;
                if (bar.hasHandle)
                    bar.amount = minPadding;
            }

            itemView.setSelected(isSelected);
            barView.invalidate();
        }

        @Override
        public void onViewReady() {
            // The item layout must have the bar view as child 0 and a group as child 1 whose first
            // child is the value label.
            inflateLayout(R.layout.item_budget_column);

            final ViewGroup vg = (ViewGroup) itemView;
            barView = vg.getChildAt(0);
            valueLabel = (TextView) ((ViewGroup) vg.getChildAt(1)).getChildAt(0);

            bar = new BarDrawable();
            bar.width = barWidth;

            barView.setBackground(bar);

            final ViewGroup overlayContainer = BudgetColumnsView.this.overlayContainer;
            BudgetColumnsView columnsView = BudgetColumnsView.this;

            final PositionUpdater overlayPositioner = new PositionUpdater() {
                @Override
                public void update2() {
                    // An item not yet measured cannot be placed, so another layout is posted and
                    // the update is retried then.
                    if (itemView.getMeasuredWidth() == 0) {
                        requestLayoutLater();
                        return;
                    }

                    // Centres the label within the column. An over-limit bar grows downward, so
                    // its label sits above the baseline; any other bar grows upward, so its label
                    // sits below the baseline.
                    int x = (columnWidth - overlayLabel.getMeasuredWidth()) / 2;
                    float yPos;
                    if (ColumnHolder.this.overLimit)
                        yPos = baselineY - edgeMargin - overlayLabel.getMeasuredHeight();
                    else
                        yPos = baselineY + edgeMargin;

                    // Converts the position from item view coordinates to overlay container
                    // coordinates, applied as translation.
                    int[] pos = ViewUtils2.computeViewOffset(x, (int) yPos, itemView, overlayContainer);
                    overlayLabel.setTranslationX(pos[0]);
                    overlayLabel.setTranslationY(pos[1]);
                }
            };

            LayoutInflater inflater = LayoutInflater.from(columnsView.getContext());
            TextView overlayLabel = (TextView) inflater.inflate(R.layout.item_budget_column_data,
                                                                overlayContainer, false);
            overlayContainer.addView(overlayLabel);
            // Keyed by the label view so onMeasure can remove this updater when the columns are
            // rebuilt.
            columnsView.positioners.put(overlayLabel, overlayPositioner);
            this.overlayLabel = overlayLabel;

            vg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            setSelectedColumn(index);
        }
    }

    /**
     * Paints one bar from the outer view's baselineY, not from its own bounds, and fades its color
     * between the normal, selected and pressed colors. animState is 0 for an animation waiting to
     * start, 1 while running and 2 when idle.
     */
    public class BarDrawable extends Drawable {

        public Paint paint = new Paint();
        public RectF rect = new RectF();
        public boolean selected = false;
        public boolean pressed = false;
        public int animState = 2;
        public long animStartTime;
        public int animDuration = 0;
        public int width;
        public int height;
        public boolean negative;
        public float amount;
        public int targetColor;
        public int currentColor = 0;
        public int startColor;
        public boolean hasHandle;
        public int normalColor;
        public int selectedColor;
        public int pressedColor;
        public boolean overLimit;

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public boolean isStateful() {
            return true;
        }

        /**
         * Selection changes take priority over press changes. Selecting animates over 200 ms from
         * the pressed color if a press is involved, else from the current color. Deselecting
         * animates over 500 ms to normal, and pressing or releasing animates over 200 ms.
         */
        @Override
        public boolean onStateChange(int[] stateSet) {
            boolean newSelected = false;
            boolean newPressed = false;

            for (int stateItem : stateSet) {
                if (stateItem == android.R.attr.state_selected)
                    newSelected = true;
                if (stateItem == android.R.attr.state_pressed)
                    newPressed = true;
            }

            if ((selected == newSelected) && (pressed == newPressed))
                return false;

            if (newSelected || selected) {
                if (newSelected && !selected) {
                    animDuration = 200;
                    targetColor = selectedColor;
                    startColor = pressed || newPressed ? pressedColor : currentColor;
                    animState = 0;
                }
                if (!newSelected && selected) {
                    animDuration = 500;
                    targetColor = normalColor;
                    startColor = currentColor;
                    animState = 0;
                }
            } else {
                if (newPressed && !pressed) {
                    animDuration = 200;
                    targetColor = pressedColor;
                    startColor = currentColor;
                    animState = 0;
                }
                if (!newPressed && pressed) {
                    animDuration = 200;
                    targetColor = normalColor;
                    startColor = currentColor;
                    animState = 0;
                }
            }

            pressed = newPressed;
            selected = newSelected;

            // When no fade was started, the color jumps straight to the one matching the new
            // state.
            if (animState == 2)
                currentColor = newSelected ? selectedColor : newPressed ? pressedColor : normalColor;

            invalidateSelf();

            return true;
        }

        @Override
        public void draw(Canvas canvas) {
            boolean animEnded = true;

            switch (animState) {
                // The first frame after a change records the start time and draws the start color,
                // so the fade is timed from when drawing actually begins.
                case 0: {
                    animStartTime = SystemClock.uptimeMillis();
                    animState = 1;
                    currentColor = startColor;
                    animEnded = false;
                }
                break;

                case 1: {
                    if (animStartTime >= 0) {
                        // Each ARGB channel moves linearly from start to target: a channel going
                        // from 100 to 200 at fraction 0.25 becomes 125. The fraction is clamped to
                        // 1 for the color, and reaching 1 ends the animation.
                        final float fraction = (float) (SystemClock.uptimeMillis() - animStartTime) / animDuration;
                        animEnded = fraction >= 1.0f;
                        final int sc = startColor;
                        final int ec = targetColor;
                        final float ft = Math.min(fraction, 1.0f);
                        final int sa = Color.alpha(sc);
                        final int sr = Color.red(sc);
                        final int sg = Color.green(sc);
                        final int sb = Color.blue(sc);

                        final int ea = (int) ((Color.alpha(ec) - sa) * ft);
                        final int er = (int) ((Color.red(ec) - sr) * ft);
                        final int eg = (int) ((Color.green(ec) - sg) * ft);
                        final int eb = (int) ((Color.blue(ec) - sb) * ft);

                        currentColor = Color.argb(sa + ea, sr + er, sg + eg, sb + eb);
                    }
                }
                break;

                case 2: {
                    currentColor = targetColor;
                }
                break;
            }

            // An over-limit bar hangs downward from the baseline; any other bar rises from it. A
            // zero amount draws no rectangle.
            if (amount > 0) {
                if (overLimit)
                    rect.set(0, baselineY, width, baselineY + amount);
                else
                    rect.set(0, baselineY - amount, width, baselineY);

                paint.setColor(currentColor);
                canvas.drawRect(rect, paint);
            }

            if (hasHandle) {
                final Drawable limitHandle = BudgetColumnsView.this.limitHandle;
                if (limitHandle != null) {
                    if (overLimit) {
                        // On a downward bar the handle sits 2 pixels above the bar's end, with its
                        // top never above the baseline. On an upward bar it starts 5 pixels below
                        // the bar's top.
                        final int top = (int) Math.max(baselineY + amount
                                - limitHandle.getIntrinsicHeight() - 2, baselineY);
                        BudgetColumnsView.this.limitHandle.setBounds(0, top, width,
                                                                   (int) (baselineY + amount) - 2);
                    } else {
                        limitHandle.setBounds(0, (int) (baselineY - amount) + 5, width,
                                (int) (baselineY - amount) + 5 + limitHandle.getIntrinsicHeight());
                    }
                    BudgetColumnsView.this.limitHandle.draw(canvas);
                }
            }

            // While fading, the drawable invalidates itself to request the next frame; afterwards
            // it returns to idle.
            if (animEnded)
                animState = 2;
            else
                invalidateSelf();
        }
    }

    /**
     * Background of the column container: a gradient area from plotTop to baselineY, a solid
     * separator on the baseline, and dashed lines at quarter steps of the scaled area.
     */
    public class GridDrawable extends Drawable {

        public Paint fillPaint = new Paint();
        public Paint strokePaint = new Paint();
        public Paint dashPaint = new Paint();
        public Path linePath = new Path();
        public Shader gradientShader;
        /**
         * The key is the plotTop and baselineY pair; while it is unchanged, the existing gradient
         * shader is reused instead of rebuilt.
         */
        public String lastKey;

        public GridDrawable() {
            fillPaint.setStyle(Paint.Style.FILL);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);

            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));
            dashPaint.setAntiAlias(true);
        }

        @Override
        public void setAlpha(int alpha) {
            fillPaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
            dashPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            fillPaint.setColorFilter(cf);
            strokePaint.setColorFilter(cf);
            dashPaint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        public boolean drawGridLine(Canvas canvas, float width, float factor) {
            // Returns false once the line would fall outside 0..chartHeight, which ends the
            // caller's loop.
            float y = baselineY - scaledAreaHeight * factor;

            if ((y < 0) || (y > chartHeight))
                return false;

            linePath.rewind();
            linePath.moveTo(0.0f, y);
            linePath.lineTo(width, y);
            canvas.drawPath(linePath, dashPaint);

            return true;
        }

        @Override
        public void draw(Canvas canvas) {
            int width = columnContainer.getMeasuredWidth();

            String key = CategoryUiHelpers.newBuilder("").append(plotTop).append("|").append(baselineY).toString();

            if ((gradientShader == null) || !TextUtils.equals(lastKey, key)) {
                lastKey = key;

                gradientShader = new LinearGradient(0.0f, BudgetColumnsView.this.plotTop, 0.0f, BudgetColumnsView.this.baselineY, ViewUtils2.applyAlpha(gradientColor, 0), gradientColor, Shader.TileMode.CLAMP);
                fillPaint.setShader(gradientShader);
            }

            canvas.drawRect(0.0f, BudgetColumnsView.this.plotTop, width, BudgetColumnsView.this.baselineY, fillPaint);

            strokePaint.setColor(separatorColor);
            strokePaint.setStrokeWidth(separatorWidth);
            canvas.drawLine(0.0f, BudgetColumnsView.this.baselineY, width, BudgetColumnsView.this.baselineY, strokePaint);

            dashPaint.setColor(gridColor);
            dashPaint.setStrokeWidth(gridLineWidth);
            dashPaint.setStrokeCap(Paint.Cap.ROUND);

            // With baselineY 380 and an area of 300, lines are drawn at 305, 230, 155, 80 and 5.
            // The next upward line would be at -70, so that loop stops. Downward, -0.25 gives 455,
            // beyond a chart height of 400, so no line is drawn below.
            float factor = 0.25f;
            while (drawGridLine(canvas, width, factor))
                factor += 0.25f;

            factor = -0.25f;
            while (drawGridLine(canvas, width, factor))
                factor -= 0.25f;
        }
    }

    public Runnable scrollToSelectedRunnable = new Runnable() {

        @Override
        public void run() {
            // Column 0 is scrolled to the far right. Any other column is scrolled only when its
            // item view lies within edgeMargin of either edge, just far enough to leave that
            // margin. A view already fully visible is left alone.
            int count = adapter.getCount();

            if ((count > 0) && (selectedColumn < count) && !pendingScroll) {
                if (selectedColumn == 0) {
                    scrollView.smoothScrollTo(count * columnWidth + 1000, 0);
                    return;
                }

                Column column = adapter.getItem(selectedColumn);

                if ((column.holder != null)
                        && (column.holder.itemView != null)) {
                    View itemView = column.holder.itemView;
                    // The item's left edge in this view's coordinates, after the current scroll,
                    // is compared with the margin. The scroll target uses the item's position
                    // inside the column container.
                    int left = ViewUtils2.computeViewOffset(0, 0, itemView, BudgetColumnsView.this)[0];

                    if (left < edgeMargin)
                        scrollView.smoothScrollTo(itemView.getLeft() - edgeMargin, 0);
                    else {
                        int right = ViewUtils2.computeViewOffset(itemView.getWidth(), 0, itemView, BudgetColumnsView.this)[0];

                        if (right > getWidth() - edgeMargin)
                            scrollView.smoothScrollTo(itemView.getRight() + edgeMargin - getWidth(), 0);
                    }
                    return;
                }
            }

            // not ready yet, try again later
            scrollView.removeCallbacks(scrollToSelectedRunnable);
            scrollView.postDelayed(scrollToSelectedRunnable, 300);
        }
    };

    public GridDrawable gridDrawable;
    /**
     * Fraction, not percent; setWarningPercentage divides its input by 100.
     */
    public double warningPercentage = 0.8d;
    public Runnable requestLayoutRunnable = new Runnable() {

        @Override
        public void run() {
            requestLayout();
        }
    };
    /**
     * Weak keys let an updater be dropped once its view is no longer referenced elsewhere.
     * onMeasure calls every remaining updater on each pass.
     */
    public Map<View, PositionUpdater> positioners = new WeakHashMap<>();

}
