package unnamed;

public class KeyedSupplier extends ProviderBase {
  public KeyedSupplier(KeySource key, String str, String str2) {
    // key must be a ClassProvider. The last argument is 0 for a KClassType and 1 otherwise.
    super(Providers.Default.INSTANCE, ((ClassProvider) key).getTargetClass(), str, str2, key instanceof KClassType?0:1);
  }

  public KeyedSupplier(Class cls, String str, String str2, int i) {
    super(Providers.Default.INSTANCE, cls, str, str2, i);
  }

  public KeyedSupplier(Object obj, Class cls, String str, String str2, int i) {
    super(obj, cls, str, str2, i);
  }

  @Override
  public Object get() {
    // Delegates on every call, so no value is kept here.
    return this.getProvider().getValue();
  }
}
