package unnamed;

public final class SuppressedExceptionAdder extends kotlin.internal.PlatformImplementations {

	/**
	 * Throws when e2 is null or is e1 itself.
	 */
	@Override
	public final void addSuppressed(Throwable e1, Throwable e2) {
		e1.addSuppressed(e2);
	}
}
