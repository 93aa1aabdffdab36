/*
 * A Runnable that smoothly scrolls the host fragment's scroll view to targetY, with x held at 0.
 */
package unnamed;

import android.widget.ScrollView;

public class ScrollTask implements Runnable {
    public final SavingTargetBudgetFragment host;
    public final int targetY;

    public ScrollTask(SavingTargetBudgetFragment savingTargetBudgetFragment, int targetY) {
        this.host = savingTargetBudgetFragment;
        this.targetY = targetY;
    }

    @Override
    public void run() {
        ScrollView scrollView = this.host.scrollView;
        // The scroll view is read when the task runs, not when it is created, and the scroll is
        // skipped if that field is null at that point.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, this.targetY);
        }
    }
}
