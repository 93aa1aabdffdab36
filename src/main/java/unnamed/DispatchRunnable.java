/*
 * Runs one unit of work in one of two modes, picked by whether a request was supplied. With a
 * request it executes it, wraps a DecodeException as an error result, and passes result and
 * listener to a RequestDispatcher.ResultDelivery that runs at once or is posted to the handler's
 * looper. Without one it switches on kind, either to start a job for a ScaLoginFragment at the
 * stored position or to smooth-scroll a form's scroll view there.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.DecodeException;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a request call and passes its result to the listener, on the handler's thread when a
 * handler is given; or, made with a kind, runs one of several position based actions.
 */
public class DispatchRunnable implements Runnable {
    /**
     * Request mode; kind, target and position get filler values that run() never reads while
     * delivery is non-null.
     */
    public DispatchRunnable(final RequestDispatcher requestDispatcher, final LoginSessionManager2.AsyncRequest<AsyncResult> delivery,
            final Callback listener, final Handler handler) {
        this.delivery = delivery;
        this.listener = listener;
        this.handler = handler;
        this.kind = -1;
        this.target = null;
        this.position = 0;
    }

    public DispatchRunnable(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.delivery = null;
        this.listener = null;
        this.handler = null;
    }

    @Override
    public void run() {
        // A null delivery, as set by the position constructor, is what selects position mode; kind
        // is not consulted here.
        if (this.delivery == null) {
            runPositionAction();
            return;
        }
        AsyncResult result = null;
        try {
            result = delivery.execute();
        } catch (DecodeException exception) {
            result = new AsyncResult<>(exception);
        }
        final RequestDispatcher.ResultDelivery resultDelivery = new RequestDispatcher.ResultDelivery(result, listener);
        // Deliver on the handler's thread unless already running on it
        if (handler != null && Looper.myLooper() != handler.getLooper()) {
            handler.post(resultDelivery);
        } else {
            resultDelivery.run();
        }
    }

    public final void runPositionAction() {
        switch (this.kind) {
            case 0: {
                ScaLoginFragment fragment = (ScaLoginFragment) this.target;
                CoroutineBuilders.launch(fragment.getLifecycleScope(), null, 0,
                        new PositionLoadJob(this.position, fragment, null), 3, null);
                break;
            }
            case 1: {
                ScaLoginFragment fragment = (ScaLoginFragment) this.target;
                CoroutineBuilders.launch(fragment.getLifecycleScope(), null, 0,
                        new PositionRefreshJob(this.position, fragment, null), 3, null);
                break;
            }
            case 2: {
                ScaLoginFragment fragment = (ScaLoginFragment) this.target;
                fragment.getLifecycleScope().m(new PositionUpdateJob(this.position, null));
                break;
            }
            // Any kind besides 0, 1 and 2 lands here and requires target to be a
            // FocusScrollListener; position becomes the vertical scroll offset, with x fixed at 0.
            default:
                ((ScrollFormFragment.FocusScrollListener) this.target).outer.scrollView.smoothScrollTo(0, this.position);
                break;
        }
    }

    public final LoginSessionManager2.AsyncRequest<AsyncResult> delivery;
    public final Handler handler;
    public final Callback listener;
    public final int kind;
    public final Object target;
    public final int position;
}
