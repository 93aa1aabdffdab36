package unnamed;

/**
 * Handed out where nothing is left to dispose; it counts as disposed.
 */
public enum EmptyDisposable implements Resettable, Disposable {
    INSTANCE;

    @Override
    public void reset() {
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void dispose() {
    }
}
