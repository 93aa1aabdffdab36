/*
 * Creates threads from the platform default factory, wrapping each task in a PriorityRunnable with
 * 0 and giving every thread the same fixed name.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory3 implements ThreadFactory {

	public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
	public final String name;

	public NamedThreadFactory3(String name) {
		ParcelWriter.checkNotNull(name, "Name must not be null");
		this.name = name;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread newThread = defaultFactory.newThread(new PriorityRunnable(r, 0));
		newThread.setName(name);
		return newThread;
	}
}
