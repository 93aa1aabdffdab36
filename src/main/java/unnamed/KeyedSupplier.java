package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.reflect.KClass;

public class KeyedSupplier extends PropertyReference0 {
  public KeyedSupplier(DeclarationContainer key, String name, String signature) {
    // key must be a ClassProvider. The last argument is 0 for a KClass and 1 otherwise.
    super(CallableReference.NO_RECEIVER, ((ClassProvider) key).getTargetClass(), name, signature, key instanceof KClass?0:1);
  }

  public KeyedSupplier(Class owner, String name, String signature, int flags) {
    super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
  }

  public KeyedSupplier(Object receiver, Class owner, String name, String signature, int flags) {
    super(receiver, owner, name, signature, flags);
  }

  @Override
  public Object get() {
    // Delegates on every call, so no value is kept here.
    return this.getGetter().call();
  }
}
