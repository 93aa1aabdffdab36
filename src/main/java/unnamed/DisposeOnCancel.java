package unnamed;

/**
 * Calls d() on the handle when invoked, whatever the cause.
 */
public final class DisposeOnCancel extends AbstractFilterFragment {

  public final d00 a;

  public DisposeOnCancel(d00 handle) {
    this.a = handle;
  }

  @Override
  public void a(Throwable cause) {
    a.d();
  }

  /**
   * The cause is ignored; this only calls d() on the handle and returns UnitValue.INSTANCE.
   */
  @Override
  public Object k(Object o) {
    final Throwable cause = (Throwable) o;
    a.d();
    return UnitValue.INSTANCE;
  }

  @Override
  public String toString() {
    return CategoryUiHelpers.newBuilder("DisposeOnCancel[").append(a).append(']').toString();
  }
}
