/*
 * A shared source that completes at once. Each subscriber gets an empty disposable and then
 * onComplete, with no items; call returns null.
 */
package unnamed;

public final class EmptyCallable extends BaseLiveData<Object> implements ResultCallable<Object> {

  public static final BaseLiveData<Object> EMPTY = new EmptyCallable();

  @Override
  public void subscribeActual(FlowableSubscriber<? super Object> observer) {
    observer.onSubscribe(EmptyDisposable.INSTANCE);
    observer.onComplete();
  }

  @Override
  public Object call() {
    return null;
  }
}
