package unnamed;

/**
 * Emits m20.INSTANCE, then a(), with no items.
 */
public final class EmptyCallable extends BaseLiveData<Object> implements ResultCallable<Object> {

  public static final BaseLiveData<Object> EMPTY = new EmptyCallable();

  @Override
  public void subscribeActual(x11<? super Object> observer) {
    observer.c(m20.INSTANCE);
    observer.a();
  }

  @Override
  public Object call() {
    // Always null.
    return null;
  }
}
