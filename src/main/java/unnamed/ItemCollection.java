/*
 * A coroutine context element whose key is the shared Companion instance KEY. The constructor
 * hands KEY to the superclass, and the Companion implements CoroutineContext.Key so that lookups
 * find this element.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.coroutines.CoroutineContext;

public final class ItemCollection extends AbstractExceptionHandlerElement {
    public static final Companion KEY = new Companion(null);

    public ItemCollection() {
        super(KEY);
    }

    public static final class Companion implements CoroutineContext.Key<ItemCollection> {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {}
    }

}
