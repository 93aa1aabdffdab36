/*
 * Abstract list row for a category item. createView inflates the layout given at construction and
 * stores its child views in fields, and release fills them from the bound item. Other helpers set
 * the bottom margins and the amount's text color. Subclasses supply createDrawable, and
 * getCachedDrawable keeps one result per theme variant. The pixel margin is read once into a
 * static field shared by all rows.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import java.util.HashMap;
import java.util.Map;

public abstract class TransactionItemView extends ViewHolderBase<CounterViewModel.CategoryItem> {
    /**
     * -999 marks the margin as not yet read. The first createView replaces it with the dimension
     * in pixels, and every later row reuses that value.
     */
    public static int fixedMargin = -999;
    public ViewGroup contentContainer;
    /**
     * Each row has its own cache. A null drawable from createDrawable is stored, but it is created
     * again on the next request because get returns null.
     */
    public Map<ThemeVariant, Drawable> drawableCache = new HashMap();
    public final int layoutResId;
    public View divider;
    public TextView amountView;
    public TextView subtitleView;
    public TextView statusView;
    public TextView titleView;

    public TransactionItemView(int layout) {
        layoutResId = layout;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The view comes back unattached, but the parent still supplies its layout params, which
        // applyBottomMargin later casts to MarginLayoutParams.
        View view = inflater.inflate(layoutResId, parent, false);
        contentContainer = (ViewGroup) view.findViewById(2131296481);
        titleView = (TextView) view.findViewById(2131296610);
        amountView = (TextView) view.findViewById(2131296590);
        subtitleView = (TextView) view.findViewById(2131296605);
        statusView = (TextView) view.findViewById(2131297119);
        divider = view.findViewById(2131296621);
        // The test runs on every inflate, but the dimension is read only on the first one, and
        // that first call needs a non-null parent.
        if (fixedMargin == -999) {
            fixedMargin = parent.getResources().getDimensionPixelSize(R.dimen.margin_fixed_normal);
        }

        return view;
    }

    @Override
    public void release() {
        // Uses the item bound to this row, so an item must be set before release is called.
        final CounterViewModel.CategoryItem item = this.item;

        titleView.setText(item.name);
        subtitleView.setText(item.budgetLabel);
        amountView.setText(AmountFormatter.formatEuro(item.balance));

        // With future entries or a non-zero budget limit, the status text depends on the balance
        // sign, and zero counts as non-negative; otherwise a third text is shown. Example:
        // futureCount 0 and budgetLimit null give the third text, while futureCount 0, limit 100
        // and balance -5 give the negative-balance text.
        if (item.futureCount != 0 || item.budgetLimit != null && item.budgetLimit != 0.0) {
            statusView.setText(item.balance >= 0.0 ? 2131820747 : 2131820776);
        } else {
            statusView.setText(2131820789);
        }

    }

    public abstract Drawable createDrawable(ThemeVariant b);

    /**
     * Builds a drawable the first time a theme variant is asked for and returns the stored one
     * after that.
     */
    public final Drawable getCachedDrawable(ThemeVariant b) {
        Drawable drawable = drawableCache.get(b);
        if (drawable == null) {
            drawable = createDrawable(b);
            drawableCache.put(b, drawable);
        }

        return drawable;
    }

    public void applyTextColor(BudgetType budgetType, CounterViewModel.CategoryItem item) {
        final CategoryHelper.BudgetStatus budgetStatus = (CategoryHelper.BudgetStatus) null;
        final int colorRes;
        switch (budgetType) {
            case BUDGET:
                colorRes = budgetStatus.statusFor(item.budgetLimit, item.periodTotal).color;
                break;
            case BALANCE:
                colorRes = budgetStatus.GREY.color;
                break;
            default:
                colorRes = budgetStatus.GREY.color;
        }
        amountView.setTextColor(colorRes);
    }

    /**
     * When any is true, the bottom margins of both the container and the divider become
     * fixedMargin, otherwise 0. The params are changed in place without requesting a layout, so
     * the change appears on the next layout pass.
     */
    public void applyBottomMargin(boolean any) {
        ((ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams()).bottomMargin = any ? fixedMargin : 0;
        ((ViewGroup.MarginLayoutParams) divider.getLayoutParams()).bottomMargin = any ? fixedMargin : 0;
    }

}
