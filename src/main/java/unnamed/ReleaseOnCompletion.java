/*
 * Completion handler that releases the held resource whether the job ends normally or with an
 * error.
 */
package unnamed;

public final class ReleaseOnCompletion extends CompletionNode {
    public final Releasable disposable;

    public ReleaseOnCompletion(Releasable disposable) {
        this.disposable = disposable;
    }

    /**
     * The completion cause is ignored; release happens in every case and the Unit value is
     * returned.
     */
    @Override
    public Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        this.disposable.release();
        return UnitValue.INSTANCE;
    }

    @Override
    public void onError(Throwable e) {
        this.disposable.release();
    }
}
