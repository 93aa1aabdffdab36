package unnamed;

/**
 * @param <T> the value type
 */
public interface ValueCallback2<T> extends ValueSource<T>, Resettable {
}
