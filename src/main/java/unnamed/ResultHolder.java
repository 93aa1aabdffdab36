package unnamed;

/**
 * Holds a camera change delegate.
 */
public final class ResultHolder extends HolderBase
{
    /** The held delegate. */
    public final MapDelegateImpl.CameraChangeDelegate results;

    /**
     * Creates a new ResultHolder for the provided delegate.
     *
     * @param results the delegate to hold.
     */
    public ResultHolder(MapDelegateImpl.CameraChangeDelegate results)
    {
        super();
        // The delegate is final, so it stays fixed for the holder's lifetime.
        this.results = results;
    }
}
