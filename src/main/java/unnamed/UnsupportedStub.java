/*
 * Client placeholder whose lifecycle and status methods all throw UnsupportedOperationException
 * with the message given at construction, so any use fails at once with that text.
 */
package unnamed;

public class UnsupportedStub extends GoogleApiClientKit {
	public final String message;

	public UnsupportedStub(String message) {
		this.message = message;
	}

	@Override
	public void start() {
		throw new UnsupportedOperationException(message);
	}

	@Override
	public void stop() {
		throw new UnsupportedOperationException(message);
	}

	@Override
	public boolean isReady() {
		throw new UnsupportedOperationException(message);
	}

	@Override
	public boolean isDone() {
		throw new UnsupportedOperationException(message);
	}
}
