package unnamed;

/**
 * Ignores every lifecycle callback, so it can stand wherever a handler is required.
 */
public class EmptyListener implements com.bumptech.glide.manager.LifecycleListener {
    @Override
    public void onStart() {
        // Do nothing.
    }

    @Override
    public void onStop() {
        // Do nothing.
    }

    @Override
    public void onDestroy() {
        // Do nothing.
    }
}
