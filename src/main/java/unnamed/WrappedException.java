/*
 * Checked exception built from a message or wrapping another Exception as its cause.
 */
package unnamed;

public final class WrappedException extends Exception
{
	public WrappedException(String msg) {
		super(msg);
	}

	public WrappedException(Exception msg) {
		super(msg);
	}

}
