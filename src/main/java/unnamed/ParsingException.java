/*
 * Checked IOException subtype that is built from a message alone.
 */
package unnamed;

import java.io.IOException;

public final class ParsingException extends IOException {
    public ParsingException(String msg) {
        super(msg);
    }
}
