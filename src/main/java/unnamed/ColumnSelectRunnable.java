package unnamed;

import de.welnezo.finanzassistent.features.category.category.details.BudgetColumnsView;

/**
 * Posted once the first measure has selected column 0: asks the next layout pass to scroll that
 * column into view.
 */
public final class ColumnSelectRunnable implements Runnable {
    public final BudgetColumnsView view;

    public ColumnSelectRunnable(BudgetColumnsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.pendingScroll = true;
        view.requestLayout();
    }
}
