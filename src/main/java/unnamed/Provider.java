package unnamed;

/**
 * Hands out one service of a ServiceRegistry when it is asked for.
 */
public interface Provider<T> {
    T get();
}
