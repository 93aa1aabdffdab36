package unnamed;

/**
 * Subclasses receive failures through onError and can also be linked as list nodes.
 */
public abstract class ErrorConsumer2 extends LinkedListNode implements UnaryFunction<Throwable, UnitValue> {

    public abstract void onError(Throwable error);
}
