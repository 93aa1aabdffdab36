package de.welnezo.finanzassistent.features.category.category.details;

/**
 * Updates position of the user limit slider.
 * Aligns its position against currently visible scroll view and its size.
 */
public class BudgetLineUpdater implements BudgetColumnsView.PositionUpdater {

    /** Budget columns view. */
    public final BudgetColumnsView budgetColumnsView;

    /**
     * Constructor of the class BudgetLineUpdater.
     * @param view Budget columns view
     */
    public BudgetLineUpdater(final BudgetColumnsView view) {
        budgetColumnsView = view;
    }

    @Override
    public void update2() {

        // update content
        budgetColumnsView.updateLimitLabel();

        // user limit position
        final int y = Math.round(budgetColumnsView.limitLineY
                - budgetColumnsView.sliderContainer.getMeasuredHeight() / 2);
        int position = budgetColumnsView.scrollView.getTop() + y + 1;

        // While a limit is pending, the slider is shifted by its distance from the line in units
        // times scale. A pending limit above the line moves the slider up.
        if (!Double.isNaN(budgetColumnsView.pendingLimit)) {
            final double d = (budgetColumnsView.getLimitForUserLimitLine()
                    - budgetColumnsView.pendingLimit) * budgetColumnsView.scale;
            position = position + (int) d;

            // there is absolutely no need to move slider if position remains the
            // same.
            final float translation = Math
                    .abs(budgetColumnsView.sliderContainer.getTranslationY()
                            - position);

            // The translation is left alone when it already equals the target position.
            if (translation <= 0) {
                return;
            }
        }

        budgetColumnsView.sliderContainer.setTranslationY(position);
    }

}
