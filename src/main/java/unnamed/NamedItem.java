package unnamed;

/**
 * Something with a name; passed as the from and event arguments of ItemHandler.apply.
 */
public interface NamedItem {

  /**
   * Returns a name of this item.
   */
  String name();

}
