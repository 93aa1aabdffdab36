/*
 * Creates property references, either without a receiver or with an explicit one, for
 * ContextElementBase.
 */
package unnamed;

public class PropertyRefImpl extends ContextElementBase {
  public PropertyRefImpl(DeclarationContainer owner, String name, String signature) {
    // The owner must be a ClassProvider; flags become 0 for a KClassType owner and 1 otherwise.
    super(CallableRef.NoReceiver.INSTANCE, ((ClassProvider) owner).getTargetClass(), name, signature, !(owner instanceof KClassType) ? 1 : 0);
  }

  public PropertyRefImpl(Class owner, String name, String signature, int flags) {
    super(CallableRef.NoReceiver.INSTANCE, owner, name, signature, flags);
  }

  public PropertyRefImpl(Object receiver, Class owner, String name, String signature, int flags) {
    super(receiver, owner, name, signature, flags);
  }
}
