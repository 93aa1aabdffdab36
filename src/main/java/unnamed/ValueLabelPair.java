package unnamed;

/**
 * There is no equals override, so two pairs are equal only if they are the same instance.
 */
public class ValueLabelPair {
  
  /**
   * The represented value.
   */
  public final UserId item;
  
  /**
   * Label associated with the value.
   */
  public final String label;
  
  /**
   * Create a new instance.
   */
  public ValueLabelPair(UserId item, String label) {
    this.item = item;
    this.label = label;
  }
}
