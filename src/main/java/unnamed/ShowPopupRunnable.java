/*
 * Runs against host: it calls showAtLocation on p with o as the parent and calls M(). Then,
 * depending on Z(), it either fades o in or shows it at once. The fade stores an animator in the
 * host's r field, and the end listener clears that field again.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import android.view.View;

public class ShowPopupRunnable implements Runnable {
    public final AppCompatDelegateImpl host;

    public ShowPopupRunnable(AppCompatDelegateImpl delegate) {
        this.host = delegate;
    }

    @Override
    public void run() {
        this.host.p.showAtLocation(this.host.o, 55, 0, 0);
        this.host.M();
        if (this.host.Z()) {
            // o starts fully transparent before the animator from ViewCompat.b is stored in r.
            // Visibility is switched on only in onAnimationStart.
            this.host.o.setAlpha(0.0f);
            AppCompatDelegateImpl delegate = this.host;
            ViewPropertyAnimatorCompat animator = ViewCompat.b(delegate.o);
            animator.a(1.0f);
            delegate.r = animator;
            ViewPropertyAnimatorCompat fadeAnimator = this.host.r;
            ViewPropertyAnimatorListenerAdapter listener = new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    ShowPopupRunnable.this.host.o.setAlpha(1.0f);
                    ShowPopupRunnable.this.host.r.d(null);
                    ShowPopupRunnable.this.host.r = null;
                }

                @Override
                public void onAnimationStart(View view) {
                    ShowPopupRunnable.this.host.o.setVisibility(View.VISIBLE);
                }
            };
            View view = fadeAnimator.a.get();
            // The listener is attached only if a still yields a view; otherwise r keeps the
            // animator.
            if (view != null) {
                fadeAnimator.e(view, listener);
            }
            return;
        }
        // Without the fade, o becomes fully opaque and visible right away.
        this.host.o.setAlpha(1.0f);
        this.host.o.setVisibility(View.VISIBLE);
    }
}
