/*
 * Holds an ExecutorService; the one-argument constructor passes it to ParcelWriter.checkNotNull
 * before storing it.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;

public final class Dispatcher {

	public ExecutorService executorService;

	public Dispatcher(ExecutorService executorService) {
		this();
		ParcelWriter.checkNotNull(executorService, "executorService");
		this.executorService = executorService;
	}

	public Dispatcher() {
		super();
		new ArrayDeque<>();
		new ArrayDeque<>();
		new ArrayDeque<>();
	}
}
