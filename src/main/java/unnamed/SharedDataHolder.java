package unnamed;

/**
 * Holds the answer of a Play services call, typed by the interface of that answer.
 */
public class SharedDataHolder<T> {
    public T response;
}
