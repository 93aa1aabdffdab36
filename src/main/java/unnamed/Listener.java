package unnamed;

/**
 * Told once when a step, or a group of steps, has finished.
 */
public interface Listener<T> {
    void onComplete(T t);
}
