package unnamed;

/**
 * Receives data, headers, completion or an error for a load of T.
 */
public interface LoadCallback<T> {
    void onResult(T data);

    void onHeaders(ResponseHeaders headers);

    void onComplete();

    void onError(Throwable t);
}
