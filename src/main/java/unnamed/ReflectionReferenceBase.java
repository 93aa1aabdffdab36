package unnamed;

/**
 * Only forwards its constructors to CallableReference (bit 1 of flags marks a top-level owner)
 * and adds no behavior of its own.
 */
public abstract class ReflectionReferenceBase extends kotlin.jvm.internal.CallableReference {
    public ReflectionReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    public ReflectionReferenceBase(Object receiver) {
        super(receiver);
    }

    public ReflectionReferenceBase() {
    }
}
