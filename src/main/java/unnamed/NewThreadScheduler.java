/*
 * A Scheduler whose workers are new ScheduledWorker instances on one thread factory, by default
 * the shared NamedThreadFactory.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler {

	public static final NamedThreadFactory SCHEDULER;

	static {
		// The priority comes from the rx2.newthread-priority system property, clamped to 1..10: 15
		// becomes 10, 0 becomes 1, and an absent property uses NORM_PRIORITY.
		int newPriority = Math.max(1, Math.min(10, Integer.getInteger("rx2.newthread-priority", Thread.NORM_PRIORITY)));
		SCHEDULER = new NamedThreadFactory("RxNewThreadScheduler", newPriority);
	}

	public final ThreadFactory threadFactory;

	public NewThreadScheduler() {
		this(SCHEDULER);
	}

	public NewThreadScheduler(ThreadFactory threadFactory) {
		this.threadFactory = threadFactory;
	}

	@Override
	public Worker createWorker() {
		return new ScheduledWorker(threadFactory);
	}
}
