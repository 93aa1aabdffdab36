/*
 * Runs coroutine blocks on an underlying dispatcher with at most parallelism workers at once, each
 * worker being this object's run loop draining the shared queue. Delay calls go to the underlying
 * dispatcher if it is a Delay, otherwise to DefaultDelay.INSTANCE.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CancellableContinuation;

public final class LimitedParallelismDispatcher extends CoroutineDispatcher implements Runnable, Delay
{
	public final CoroutineDispatcher dispatcher;
	public final int parallelism;
	public final Delay delayDispatcher;
	public final TaskQueue<Runnable> queue;
	public final Object lock;
	private volatile int runningWorkers;

	public LimitedParallelismDispatcher(CoroutineDispatcher dispatcher, int parallelism)
	{
		this.dispatcher = dispatcher;
		this.parallelism = parallelism;

		Delay delay = dispatcher instanceof Delay ? (Delay) dispatcher : null;

		this.delayDispatcher = delay == null ? DefaultDelay.INSTANCE : delay;
		this.queue = new TaskQueue<>(false);
		this.lock = new Object();
	}

	@Override
	public void dispatch(CoroutineContext context, Runnable block)
	{
		this.queue.addLast(block);

		if (this.runningWorkers >= this.parallelism)
		{
			return;
		}

		synchronized (this.lock)
		{
			// Checked again under the lock so two dispatches cannot both take the last free slot.
			if (this.runningWorkers >= this.parallelism)
			{
				return;
			}

			this.runningWorkers++;
		}

		this.dispatcher.dispatch(this, this);
	}

	@Override
	public void run()
	{
		int fairnessCounter = 0;
		Runnable nextTask;

		while (true)
		{
			nextTask = this.queue.removeFirstOrNull();

			if (nextTask != null)
			{
				try
				{
					nextTask.run();
				}
				catch (Throwable throwable)
				{
					ContinuationHelper.handleException(EmptyContext.INSTANCE, throwable);
				}

				fairnessCounter++;
				if (fairnessCounter < 16)
				{
					continue;
				}

				// After 16 tasks a worker yields its thread if the underlying dispatcher asks,
				// re-dispatching itself while keeping its slot; the counter is not reset here, so
				// this check repeats after every further task until the queue runs dry.
				if (this.dispatcher.isDispatchNeeded(this))
				{
					this.dispatcher.dispatch(this, this);

					return;
				}

				continue;
			}

			synchronized (this.lock)
			{
				this.runningWorkers--;

				// A block queued after removeFirstOrNull returned null, while dispatch still saw
				// every slot taken, would be left with no worker; this size check under the lock
				// keeps the worker going for it.
				if (this.queue.getSize() == 0)
				{
					return;
				}

				this.runningWorkers++;
			}

			fairnessCounter = 0;
		}
	}

	@Override
	public void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation<? super UnitValue> continuation)
	{
		this.delayDispatcher.scheduleResumeAfterDelay(timeMillis, continuation);
	}

	@Override
	public Disposable invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context)
	{
		return this.delayDispatcher.invokeOnTimeout(timeMillis, block, context);
	}
}
