package de.welnezo.finanzassistent.features.category.category.details;

import unnamed.DefaultItemSelector;
import unnamed.ViewHolderBase;

/**
 * Item selector that creates the column holders of BudgetColumnsView.
 */
public class BudgetColumnsAdapter extends DefaultItemSelector<BudgetColumnsView.Column> {

    /** Budget columns view. */
    public final BudgetColumnsView budgetColumnsView;

    /**
     * Constructor of the class BudgetColumnsAdapter.
     * @param view Budget columns view
     */
    public BudgetColumnsAdapter(final BudgetColumnsView view) {
        super();
        budgetColumnsView = view;
    }

    @Override
    public ViewHolderBase<BudgetColumnsView.Column> createHolder(final boolean checked, final int level) {
        // The holder is an inner class of the view, so it is created through that view instance.
        // The checked and level values are ignored.
        return budgetColumnsView.new ColumnHolder();
    }
}
