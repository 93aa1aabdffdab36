/*
 * Holds one shared StateBase instance, created when the class is initialized.
 */
package unnamed;

public final class EmptyState2 extends StateBase {
  public static final EmptyState2 instance;

  static {
    EmptyState2 empty = new EmptyState2();
    instance = empty;
  }
}
