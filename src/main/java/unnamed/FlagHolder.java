/*
 * Mutable boolean flag plus a static INSTANCE slot, which starts null.
 */
package unnamed;

public class FlagHolder {

  public static FlagHolder INSTANCE;

  public boolean enabled;
}
