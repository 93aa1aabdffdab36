package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;

/**
 * Runs the callable on the calling thread and hands the result to callback on handler's thread.
 */
public class CallableResultRunnable implements Runnable {

    /** The callable to execute. */
    public final Callable callable;
    /** The handler holding the result callback thread. */
    public final Handler handler;
    /** The callback to execute when the callable has finished. */
    public final SerialHandlerThread.ResultConsumer callback;

    public CallableResultRunnable(SerialHandlerThread serialHandlerThread, Callable callable,
                           Handler handler, SerialHandlerThread.ResultConsumer callback) {
        this.callable = callable;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Call operation and prepare the result; a failed call yields null
        Object callResult = null;
        // Any Exception is swallowed and the callback receives null, the same value as a null
        // result. An Error propagates and the callback never runs.
        try {
            callResult = callable.call();
        } catch (Exception e) {
        }
        final Object result = callResult;

        // The result is returned on the given handler
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.accept(result);
            }
        });
    }
}
