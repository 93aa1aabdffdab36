package unnamed;

/**
 * Puts the recurring-rule editor's scroll view back where onPause left it.
 */
public class ScrollRestoreRunnable implements Runnable {
    public final RecurringTxEditFragment fragment;

    public ScrollRestoreRunnable(RecurringTxEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.scrollTo(fragment.scrollPosition[0], fragment.scrollPosition[1]);
    }
}
