/*
 * Reflection reference base that hands transform creation to its owner and invokes itself by
 * applying that transform to the given object.
 */
package unnamed;

import java.util.Objects;

public abstract class ContextElementBase extends ReflectionReferenceBase implements ReflectionTarget {

    public ContextElementBase() {
        super();
    }

    public ContextElementBase(Object owner) {
        super(owner);
    }

    public ContextElementBase(Object owner, Class<?> javaClass, String name, String signature, int flags) {
        super(owner, javaClass, name, signature, flags);
    }

    @Override
    public Mapper.Transform createTransform() {
        ReflectionCallable owner = getOwner();
        // An element that owns itself would delegate to itself without end, so that case throws
        // instead.
        if (owner == this) {
            throw new CircularReferenceException();
        }
        return ((ReflectionTarget) ((ValueWrapper<?>) owner)).createTransform();
    }

    @Override
    public ReflectionCallable asCallable() {
        Objects.requireNonNull(ReflectionHelper.factory);
        return this;
    }

    /**
     * Works only when this object is a MutablePropertyReference1Impl; for any other subclass the
     * cast throws ClassCastException.
     */
    @Override
    public Object invoke(Object owner) {
        return ((MutablePropertyReference1Impl) this).createTransform().apply(owner);
    }

}
