/*
 * Checked exception whose message reaches Exception unchanged; a non-null message is also
 * lower-cased with US locale rules.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;

public final class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
        if (message != null) {
            Objects.requireNonNull(message.toLowerCase(Locale.US));
        }
    }
}
