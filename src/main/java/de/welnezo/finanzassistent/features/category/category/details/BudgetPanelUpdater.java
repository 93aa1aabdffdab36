package de.welnezo.finanzassistent.features.category.category.details;

import android.view.View;

/**
 * Updates position of the computed average limit marker.
 * Aligns its position against currently visible scroll view and its size.
 */
public class BudgetPanelUpdater implements BudgetColumnsView.PositionUpdater {

    /** Budget columns view. */
    public final BudgetColumnsView budgetColumnsView;

    /**
     * Constructor of the class BudgetPanelUpdater.
     * @param view Budget columns view
     */
    public BudgetPanelUpdater(final BudgetColumnsView view) {
        budgetColumnsView = view;
    }

    @Override
    public void update2() {

        // The marker and label are shown only when an average exists and budget mode is off.
        if (budgetColumnsView.averageAmount != null && !budgetColumnsView.budgetMode) {
            // no need to show it when budget mode is active
            if (budgetColumnsView.averageMarker.getVisibility() != View.VISIBLE) {
                budgetColumnsView.averageMarker.setVisibility(View.VISIBLE);
            }

            if (budgetColumnsView.averageAmountLabel.getVisibility() != View.VISIBLE) {
                budgetColumnsView.averageAmountLabel.setVisibility(View.VISIBLE);
            }

            // Centers the marker on averageLineY using half of labelSpacing.
            final int y = Math
                    .round(budgetColumnsView.averageLineY
                            - budgetColumnsView.labelSpacing / 2.0F);
            final int position = budgetColumnsView.scrollView.getTop() + y + 1;

            budgetColumnsView.averageMarker.setTranslationY(position);

            // The label sits above the marker, raised by its height minus edgeMargin. At position
            // 300 with a 40 px label and an edgeMargin of 8, it lands at 268.
            final int offset = budgetColumnsView.averageAmountLabel
                    .getMeasuredHeight() - budgetColumnsView.edgeMargin;

            budgetColumnsView.averageAmountLabel
                    .setTranslationY(position - offset);
        } else {
            if (budgetColumnsView.averageMarker.getVisibility() != View.GONE) {
                budgetColumnsView.averageMarker.setVisibility(View.GONE);
            }

            if (budgetColumnsView.averageAmountLabel.getVisibility() != View.GONE) {
                budgetColumnsView.averageAmountLabel.setVisibility(View.GONE);
            }
        }
    }
}
