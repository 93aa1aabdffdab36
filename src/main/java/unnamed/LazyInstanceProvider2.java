package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

/**
 * Creates a single {@link ModelHolder2} on first use and returns it on every call.
 * It is not thread-safe.
 */
public final class LazyInstanceProvider2 implements DaoProvider {
    public Object instance;

    @Override
    public Object provide(Context appContext) {
        try {
            Intrinsics.checkNotNullParameter(appContext, "appContext");
            if (instance == null) {
                // Reflection here needs a public no-argument constructor on ModelHolder2.
                instance = ModelHolder2.class.newInstance();
            }
            Object result = instance;
            Intrinsics.checkNotNull(result);
            return result;
        } catch (InstantiationException e) {

            // Reflection failures leave this method as the original checked exception, not
            // wrapped.
            throw sneakyThrow(e);
        } catch (IllegalAccessException e) {

            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
