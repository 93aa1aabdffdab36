/*
 * Combines KProperty with ResultSupplier, adding a value getter and a builder.
 */
package unnamed;

public interface ValueHolder2<V> extends kotlin.reflect.KProperty<V>, ResultSupplier<V> {

    interface Builder<V> extends ComposedTarget<V>, ResultSupplier<V> {
    }

    V get();

    Builder<V> builder();
}
