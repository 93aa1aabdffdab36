/*
 * Resolves services by class through provider lookups that subclasses supply, and casts the
 * provider's value to the requested type without a check.
 */
package unnamed;

import java.util.Set;

public abstract class ServiceRegistry {
    public abstract Provider findProvider(Class cls);

    public abstract Provider findSetProvider(Class cls);

    public abstract void addSuppressed(Throwable cause, Throwable exception);

    public <T> Set<T> getServiceSet(Class<T> cls) {
        return (Set<T>) findSetProvider(cls).get();
    }

    public <T> T getService(Class<T> cls) {
        Provider provider = findProvider(cls);
        // A class with no provider yields null here instead of an exception.
        if (provider == null) {
            return null;
        }
        return (T) provider.get();
    }
}
