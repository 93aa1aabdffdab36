package unnamed;

/**
 * Runnable that opens the category reporting screen.
 */
public class ShowScreenTask implements Runnable
{
    /** The fragment that opens the screen. */
    public final CategoryListFragment host;

    /**
     * Creates a new task.
     *
     * @param host the fragment that opens the screen.
     */
    public ShowScreenTask(final CategoryListFragment host)
    {
        super();
        this.host = host;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run()
    {
        // The task holds the host strongly, so the host stays reachable until the task is dropped.
        this.host.launchFragmentActivityForResult(CategoryReportingFragment.class, null, 303);
    }
}
