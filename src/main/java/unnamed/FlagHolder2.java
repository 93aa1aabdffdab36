package unnamed;

/**
 * Holds a single boolean flag.
 */
public final class FlagHolder2 {
  /**
   * Fixed at construction and never changes.
   */
  public final boolean enabled;

  public FlagHolder2(boolean enabled) {
    this.enabled = enabled;
  }
}
