package unnamed;

import java.util.Locale;
import java.util.Objects;

/**
 * The message is passed to the superclass exactly as given; null is allowed.
 */
public final class ValidationException extends Exception {
    public ValidationException(String str) {
        super(str);
        if (str != null) {
            Objects.requireNonNull(str.toLowerCase(Locale.US));
        }
    }
}
