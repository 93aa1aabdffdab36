/*
 * Adapts a SerialHandlerThread result to ResourceCallbacks and passes the stored handler along on
 * every call.
 */
package unnamed;

import android.os.Handler;

/**
 * Forwards a request result to the callback together with the given handler.
 */
public class ResultCallback2 implements SerialHandlerThread.ResultConsumer
{
    public final ResourceCallbacks.Callback callback;
    public final Handler       handler;
    
    public ResultCallback2(final ResourceCallbacks.Callback callback, final Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }
    
    @Override
    public void onResult(final Object o) {
        // A null result is reported as failure with code 1. Status 0 passes the value to onLoaded,
        // and any other status goes to onFailed unchanged.
        final RequestWorker.Result result = (RequestWorker.Result) o;
        if (result == null) {
            this.callback.onFailed(1, this.handler);
            return;
        }
        final int status = result.status;
        if (status == 0) {
            this.callback.onLoaded(result.value, this.handler);
            return;
        }
        this.callback.onFailed(status, this.handler);
    }
}
