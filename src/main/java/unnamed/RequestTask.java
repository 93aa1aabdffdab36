package unnamed;

import android.os.Handler;

/**
 * Runs one request on the requester's executor thread, blocking there until it ends, then posts
 * its outcome to the handler, where the listener gets it.
 */
public class RequestTask<T> implements Runnable {

    public final NetworkRequester requester;
    public final LoginSessionManager2.AsyncRequest<? extends AsyncResult<T>> request;
    public final ResultListener5<? super T> callback;
    public final Handler handler;

    public RequestTask(NetworkRequester requester, LoginSessionManager2.AsyncRequest<? extends AsyncResult<T>> request,
                       ResultListener5<? super T> callback, Handler handler) {
        this.requester = requester;
        this.request = request;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        AsyncResult<T> result;
        try {
            result = this.request.execute();
        } catch (AmountParseException exception) {
            result = new AsyncResult<>(exception);
        }
        this.handler.post(new NetworkRequester.CallbackRunnable<>(result, (ResultListener5<T>) this.callback));
    }
}
