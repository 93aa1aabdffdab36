/*
 * Abstract dispatcher element. Subclasses supply dispatch, while this class wraps continuations in
 * tz and answers key lookups both for keys of type m and for wo.a.a.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CoroutineDispatcher extends l implements wo {

    public static final CoroutineDispatcher.Key KEY = new CoroutineDispatcher.Key(null);

    public CoroutineDispatcher() {
        super(wo.a.a);
    }

    /**
     * True for every subclass except instances of iy1.
     */
    public boolean isDispatchNeeded(dp context) {
        return !(this instanceof iy1);
    }

    public abstract void dispatch(dp context, Runnable block);

    @Override
    public final <T> to<T> interceptContinuation(to<? super T> continuation) {
        return new tz<>(this, continuation);
    }

    /**
     * The cast expects a continuation made by interceptContinuation; any other kind throws
     * ClassCastException.
     */
    @Override
    public final void releaseInterceptedContinuation(to<?> continuation) {
        ((tz) continuation).o();
    }

    @Override
    public <E extends dp.a> E get(dp.b<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // For an m key, the element comes from invoking the key's a_3 on this, and it is returned
        // only if it is a dp.a.
        if (key instanceof m) {
            m key1 = (m) key;
            dp.b ownKey = getKey();
            Intrinsics.checkNotNullParameter(ownKey, "key");
            // The key has to be this element's key or its base key
            if (ownKey != key1 && key1.b != ownKey) {
                return null;
            }
            dp.a element = (dp.a) key1.a_3.invoke(this);
            return element instanceof dp.a ? (E) element : null;
        }
        if (wo.a.a == key) {
            return (E) this;
        }
        return null;
    }

    @Override
    public dp minusKey(dp.b<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (key instanceof m) {
            m key1 = (m) key;
            dp.b ownKey = getKey();
            Intrinsics.checkNotNullParameter(ownKey, "key");
            boolean matches = ownKey == key1 || key1.b == ownKey;
            // Removing a matching key leaves l20.a; any other key leaves this dispatcher
            // unchanged.
            return (matches && (dp.a) key1.a_3.invoke(this) != null) ? l20.a : this;
        }
        return wo.a.a == key ? l20.a : this;
    }

    public static final class Key extends m<wo, CoroutineDispatcher> {

        public Key() {
            super(wo.a.a, DispatcherElementCast.INSTANCE);
        }

        /**
         * Passes the same arguments as the no-argument constructor; KEY is built through this one
         * with a null marker.
         */
        public Key(DefaultConstructorMarker marker) {
            super(wo.a.a, DispatcherElementCast.INSTANCE);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + ew.c(this);
    }
}
