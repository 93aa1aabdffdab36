/*
 * Declares a BaseHelper subclass that adds no members of its own.
 */
package unnamed;

public class ExtraCategoryHelper extends BaseHelper {
}
