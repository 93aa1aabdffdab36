package unnamed;

/**
 * Subtype of ValueSource that declares no members of its own.
 */
public interface ValueWrapper<V> extends ValueSource<V> {
}
