package unnamed;

/**
 * Generic supplier whose value is read through get().
 */
public interface ValueSupplier2<T> extends lm1<T> {
    @Override
    T get();
}
