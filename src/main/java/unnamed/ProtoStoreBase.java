/*
 * An abstract coroutine dispatcher that is also Closeable. Its Companion key uses
 * CoroutineDispatcher.Key as its base key and StoreTypeFilter as its cast, so a lookup through it
 * yields a dispatcher only when that dispatcher is a ProtoStoreBase.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineDispatcher;

import java.io.Closeable;

public abstract class ProtoStoreBase extends CoroutineDispatcher implements Closeable {
    // creates the companion key instance
    static {
        new Companion(null);
    }

    public static final class Companion extends kotlin.coroutines.AbstractCoroutineContextKey<CoroutineDispatcher, ProtoStoreBase> {
        public Companion() {
            super(CoroutineDispatcher.Key, StoreTypeFilter.INSTANCE);
        }

        public Companion(DefaultConstructorMarker marker) {
            super(CoroutineDispatcher.Key, StoreTypeFilter.INSTANCE);
        }
    }
}
