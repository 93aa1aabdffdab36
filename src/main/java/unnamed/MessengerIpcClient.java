package unnamed;

import com.google.android.gms.tasks.Task;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.annotation.concurrent.GuardedBy;

/**
 * Process-wide client that queues requests; the queue and the message id are guarded by this.
 */
public final class MessengerIpcClient {
    public final ScheduledExecutorService executor;
    public final Context context;

    @GuardedBy("this")
    public RequestQueue requestQueue;
    @GuardedBy("this")
    public int nextMessageId;

    public MessengerIpcClient(Context context, ScheduledExecutorService executor) {
        requestQueue = new RequestQueue(this, null);
        nextMessageId = 1;
        this.executor = executor;
        // Holds the application context so the singleton does not keep a shorter-lived one.
        this.context = context.getApplicationContext();
    }

    @SuppressWarnings("unused")
    public final <T> Task<T> enqueue(BaseRequest<T> request) {
        synchronized (this) {
            // 3 is Log.DEBUG; the message is built only when debug logging is on.
            if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
                String requestString = String.valueOf(request);
                // 9 is the length of "Queueing ".
                Log.d("MessengerIpcClient", (new StringBuilder(9 + requestString.length())).append("Queueing ").append(requestString).toString());
            }
            // A queue that refuses the request is replaced by a fresh one, which then receives it.
            if (!requestQueue.addRequest(request)) {
                requestQueue = new RequestQueue(this, null);
                requestQueue.addRequest(request);
            }
            return request.completionSource.task;
        }
    }

    @GuardedBy("MessengerIpcClient.class")
    public static MessengerIpcClient instance;

    public static synchronized MessengerIpcClient getInstance(Context context) {
        if (instance == null) {
            // Runs on one named thread. Only the first caller's context is used, and later ones
            // are ignored.
            instance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new NamedThreadFactory3("MessengerIpcClient"))));
        }
        return instance;
    }
}
