/*
 * Provides one DatabaseComponent, created by reflection on the first provide call and returned
 * again on later calls.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class LazyInstanceProvider implements DaoProvider {
    public Object instance;

    @Override
    public Object provide(final Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "appContext");
            // The context is only null-checked; a new instance is created only while the field is
            // still null.
            if (instance == null) {
                instance = DatabaseComponent.class.newInstance();
            }
            Object obj = instance;
            Intrinsics.checkNotNull(obj);
            return obj;
        } catch (Throwable th) {
            // Reflection failures such as InstantiationException propagate as they are, without
            // being wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows the checked exceptions of newInstance without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
