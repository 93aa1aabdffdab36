package unnamed;

import android.view.View;

/**
 * Shows the view (kind 1) or hides it (any other kind), as recorded for the notification's
 * overflow check.
 */
public final class HideRunnable implements Runnable {
    public final View view;
    public final int kind;

    public HideRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setVisibility(kind == 1 ? View.VISIBLE : View.GONE);
    }
}
