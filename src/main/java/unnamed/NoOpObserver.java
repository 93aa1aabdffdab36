package unnamed;

/**
 * Subscribes to a task whose outcome nobody waits for; the task reports its result itself.
 */
public class NoOpObserver implements CompletionObserver {

    @Override
    public void onSubscribe(Resettable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
