package unnamed;

import android.widget.ListView;

/**
 * Brings the top of the dashboard feed into view after a teaser at the top was collapsed (kind 0,
 * jumps) or expanded (kind 1, scrolls smoothly).
 */
public final class ListScrollRunnable implements Runnable {
    public final ListView listView;
    public final int kind;

    public ListScrollRunnable(ListView listView, int kind) {
        this.listView = listView;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            listView.smoothScrollToPosition(0);
        } else {
            listView.setSelection(0);
        }
    }
}
