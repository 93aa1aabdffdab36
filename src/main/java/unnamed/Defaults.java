/*
 * Exposes a zero default constant and creates a DefaultsHelper once, when the class is
 * initialized.
 */
package unnamed;

public final class Defaults {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new DefaultsHelper();
    }
}
