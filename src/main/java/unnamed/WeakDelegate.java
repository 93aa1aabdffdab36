package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

/**
 * Holds the value only weakly, so it can vanish once no strong reference remains.
 */
public final class WeakDelegate<R, T_ extends Object> {
    public WeakReference<T_> ref;

    public WeakDelegate() {
    }

    public WeakDelegate(T_ referent) {
        this.ref = new WeakReference<>(referent);
    }

    public final T_ getValue(R thisRef, Object property) {
        Intrinsics.checkNotNullParameter(property, "property");
        WeakReference<T_> current = this.ref;
        // Null if nothing was ever set or the referent has been collected.
        return current != null ? current.get() : null;
    }

    public final void setValue(R thisRef, Object property, T_ value) {
        Intrinsics.checkNotNullParameter(property, "property");
        // Each set replaces the reference; setting null makes later gets return null.
        this.ref = new WeakReference<>(value);
    }
}
