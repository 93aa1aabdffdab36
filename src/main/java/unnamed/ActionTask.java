package unnamed;

import io.reactivex.exceptions.Exceptions;

/**
 * Runs an {@link Action} once per subscriber and reports onComplete, or onError when the action
 * throws. runOn moves the run to a scheduler; without it the action runs on the subscribing thread.
 */
public class ActionTask extends AbstractObservable {
    public final Action action;
    public Scheduler scheduler;

    public ActionTask(Action action) {
        this.action = action;
    }

    public ActionTask runOn(Scheduler scheduler) {
        this.scheduler = scheduler;
        return this;
    }

    public void start(CompletionObserver observer) {
        if (scheduler == null) {
            subscribe(observer);
        } else {
            subscribeOn(scheduler).subscribe(observer);
        }
    }

    @Override
    public void subscribeActual(CompletionObserver observer) {
        Resettable handle = new RunnableDisposable(SchedulerDefaults.EMPTY_TASK);
        observer.onSubscribe(handle);
        if (handle.isActive()) {
            return;
        }
        try {
            action.run();
        } catch (Throwable error) {
            Exceptions.throwIfFatal(error);
            if (!handle.isActive()) {
                observer.onError(error);
            } else {
                RxErrors.reportUnhandledError(error);
            }
            return;
        }
        if (!handle.isActive()) {
            observer.onComplete();
        }
    }
}
