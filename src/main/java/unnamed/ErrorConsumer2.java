package unnamed;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

/**
 * Subclasses receive failures through onError and can also be linked as list nodes.
 */
public abstract class ErrorConsumer2 extends LockFreeLinkedListNode implements Function1<Throwable, UnitValue> {

    public abstract void onError(Throwable error);
}
