package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a request call and passes its result to the listener, on the handler's thread when a
 * handler is given.
 */
public class DispatchRunnable implements Runnable {
    public DispatchRunnable(final RequestDispatcher requestDispatcher, final AccountService.RequestCall delivery,
            final Callback listener, final Handler handler) {
        this.delivery = delivery;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        AsyncResult result = null;
        // Only DecodeException becomes an error result. Any other exception leaves run and nothing
        // is delivered.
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

    public final AccountService.RequestCall delivery;
    public final Handler handler;
    public final Callback listener;
}
