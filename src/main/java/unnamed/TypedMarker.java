package unnamed;

/**
 * Receives the result that a LoaderBase's onLoad produces (CompletionNotifier hands it to the
 * waiting callbacks).
 */
public interface TypedMarker<T extends LoadResult> {
    void setResult(T result);
}
