package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.reflect.KClass;

public class KeyedSupplier extends PropertyReference0 {
  public KeyedSupplier(DeclarationContainer key, String str, String str2) {
    // key must be a ClassProvider. The last argument is 0 for a KClass and 1 otherwise.
    super(CallableReference.NO_RECEIVER, ((ClassProvider) key).getTargetClass(), str, str2, key instanceof KClass?0:1);
  }

  public KeyedSupplier(Class cls, String str, String str2, int i) {
    super(CallableReference.NO_RECEIVER, cls, str, str2, i);
  }

  public KeyedSupplier(Object obj, Class cls, String str, String str2, int i) {
    super(obj, cls, str, str2, i);
  }

  @Override
  public Object get() {
    // Delegates on every call, so no value is kept here.
    return this.getGetter().call();
  }
}
