package unnamed;

import kotlinx.coroutines.DisposableHandle;

/**
 * Calls dispose() on the handle when invoked, whatever the cause.
 */
public final class DisposeOnCancel extends AbstractFilterFragment {

  public final DisposableHandle a;

  public DisposeOnCancel(DisposableHandle handle) {
    this.a = handle;
  }

  @Override
  public void handleError(Throwable cause) {
    a.dispose();
  }

  /**
   * The cause is ignored; this only calls dispose() on the handle and returns UnitValue.INSTANCE.
   */
  @Override
  public UnitValue invoke(Throwable cause) {
    a.dispose();
    return UnitValue.INSTANCE;
  }

  @Override
  public String toString() {
    return CategoryUiHelpers.newBuilder("DisposeOnCancel[").append(a).append(']').toString();
  }
}
