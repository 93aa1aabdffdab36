/*
 * Receives the events of a streamed load: results, a subscription, completion or an error.
 */
package unnamed;

import org.reactivestreams.Subscription;

public interface LoadCallback<T> {
    void onResult(T data);

    void onHeaders(Subscription headers);

    void onComplete();

    void onError(Throwable t);
}
