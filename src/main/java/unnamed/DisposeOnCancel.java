package unnamed;

import kotlinx.coroutines.DisposableHandle;

/**
 * Calls dispose() on the handle when invoked, whatever the cause.
 */
public final class DisposeOnCancel extends AbstractFilterFragment {

  public final DisposableHandle handle;

  public DisposeOnCancel(DisposableHandle handle) {
    this.handle = handle;
  }

  @Override
  public void handleError(Throwable cause) {
    handle.dispose();
  }

  /**
   * The cause is ignored; this only calls dispose() on the handle and returns UnitValue.INSTANCE.
   */
  @Override
  public UnitValue invoke(Throwable cause) {
    handle.dispose();
    return UnitValue.INSTANCE;
  }

  @Override
  public String toString() {
    return CategoryUiHelpers.newBuilder("DisposeOnCancel[").append(handle).append(']').toString();
  }
}
