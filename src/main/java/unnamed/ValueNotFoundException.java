/*
 * An unchecked error whose message names the missing attribute and lists the expected and found
 * names through Arrays.toString.
 */
package unnamed;

import java.util.Arrays;

public class ValueNotFoundException extends RuntimeException {
    public ValueNotFoundException(String attrName, String[] expected, String[] found) {
        super("Could not find '" + attrName + "'. "
                + "Looked for: " + Arrays.toString(expected) + ", "
                + "but only found: " + Arrays.toString(found) + ".");
    }
}
