/*
 * Checked exception that adds nothing to Exception: its four constructors pass message and cause
 * straight to the superclass.
 */
package unnamed;

public class DataException extends Exception
{
    public DataException() {
        super();
    }

    public DataException(final String detailMessage) {
        super(detailMessage);
    }

    public DataException(final Throwable throwable) {
        super(throwable);
    }

    public DataException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }
}
