/*
 * Completion observer that reports to owner.store. Success stores ChannelState(false, true);
 * failure stores the error and then rethrows it wrapped in a RuntimeException.
 */
package unnamed;

public class ResultObserver implements CompletionObserver {

    public final ModelHolder2 owner;

    public ResultObserver(ModelHolder2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Resettable subscription) {
    }

    @Override
    public void onComplete() {
        this.owner.store.setState(new ChannelState(false, true));
    }

    @Override
    public void onError(Throwable throwable) {
        this.owner.store.setError(throwable);
        throw new RuntimeException(throwable);
    }
}
