/*
 * A one-argument Kotlin function acting as a safe cast: it returns its argument as a
 * ProtoStoreBase, or null for anything else.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StoreTypeFilter extends Lambda implements Function1 {
    public static final StoreTypeFilter INSTANCE = new StoreTypeFilter();
    public StoreTypeFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object it) {
        if (it instanceof ProtoStoreBase) {
            return (ProtoStoreBase)it;
        }
        return null;
    }
}
