/*
 * Lazily creates one SqlCipherHelper per provider and keeps it in a WeakDelegate property cache,
 * keyed by a property reference built once in the static block; create returns the cached instance
 * on later calls.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.Objects;

public final class SingletonProvider implements DaoProvider {
    public final WeakDelegate cache = new WeakDelegate<>();
    public static final ValueWrapper<Object>[] properties;

    static {
        ValueWrapper[] array = new ValueWrapper[1];
        PropertyRef property = new PropertyRef(SingletonProvider.class, "instance", "getInstance()Ljava/lang/Object;", 0);
        Objects.requireNonNull(ReflectionHelper.factory);
        array[0] = property;
        properties = array;
    }

    public SingletonProvider() {
        super();
    }

    @Override
    public Object create(final Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Object instance;
        if (cache.getValue(this, properties[0]) == null) {
            try {
                // Reflective creation can throw checked exceptions; rethrow passes them on
                // unchanged, without wrapping.
                instance = SqlCipherHelper.class.newInstance();
            } catch (Throwable e) {
                throw rethrow(e);
            }

            cache.setValue(this, properties[0], instance);
        }

        // Read back from the cache rather than the local, and null-checked so a missing value
        // fails here.
        instance = cache.getValue(this, properties[0]);
        Intrinsics.checkNotNull(instance);
        return instance;
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable e) throws T {
        throw (T) e;
    }
}
