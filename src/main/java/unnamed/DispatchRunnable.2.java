package unnamed;

/**
 * Runs one of several position based actions, selected by kind.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final int position;

    /**
     * kind decides both the action and the expected type of target. Kinds 0 to 2 need a
     * ScaLoginFragment, and any other kind needs a FocusScrollListener, or the cast throws.
     */
    public DispatchRunnable(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    public final void run() {
        switch (this.kind) {
            case 0: {
                ScaLoginFragment fragment = (ScaLoginFragment) this.target;
                CoroutineBuilders.launch(fragment.getLifecycleScope(), null, 0,
                        new PositionLoadJob(this.position, fragment, null), 3, null);
                break;
            }
            case 1: {
                ScaLoginFragment fragment = (ScaLoginFragment) this.target;
                CoroutineBuilders.launch(fragment.getLifecycleScope(), null, 0,
                        new PositionRefreshJob(this.position, fragment, null), 3, null);
                break;
            }
            case 2: {
                ScaLoginFragment fragment = (ScaLoginFragment) this.target;
                fragment.getLifecycleScope().m(new PositionUpdateJob(this.position, null));
                break;
            }
            // Here position is the vertical scroll target in pixels; x stays 0.
            default:
                ((ScrollFormFragment.FocusScrollListener) this.target).outer.scrollView.smoothScrollTo(0, this.position);
                break;
        }
    }
}
