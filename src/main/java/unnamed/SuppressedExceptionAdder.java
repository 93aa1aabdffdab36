package unnamed;

public final class SuppressedExceptionAdder extends kotlin.internal.PlatformImplementations {

	/**
	 * Throws when exception is null or is cause itself.
	 */
	@Override
	public final void addSuppressed(Throwable cause, Throwable exception) {
		cause.addSuppressed(exception);
	}
}
