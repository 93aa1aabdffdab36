package unnamed;

/**
 * Only forwards its constructors to CallableReferenceBase and adds no behavior of its own.
 */
public abstract class ReflectionReferenceBase extends CallableReferenceBase {
    public ReflectionReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    public ReflectionReferenceBase(Object receiver) {
        super(receiver);
    }

    public ReflectionReferenceBase() {
    }
}
