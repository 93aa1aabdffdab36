/*
 * Computes a value from its delegate on the first get and caches it. Double-checked locking on a
 * volatile field makes concurrent callers share a single result.
 */
package unnamed;

import java.util.Objects;

public class LazyProvider implements ValueSupplier<Object>
{
    public final ValueSupplier delegate;
    public volatile Object value;
    
    public LazyProvider(final ValueSupplier delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public Object get() {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    final Object value = this.delegate.get();
                    // A null result throws and leaves value null, so the next get calls the
                    // delegate again.
                    Objects.requireNonNull(value, "Argument must not be null");
                    this.value = value;
                }
            }
        }
        return this.value;
    }
}
