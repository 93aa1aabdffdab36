/*
 * Adds a zero-valued NONE constant to those inherited from BaseApiConstants.
 */
package unnamed;

public final class ApiConstants extends BaseApiConstants {

    public static final int NONE = 0;
}
