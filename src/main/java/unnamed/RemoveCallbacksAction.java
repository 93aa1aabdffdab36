/*
 * Disposes a posted Runnable by removing it from the view host's handler, so it will not run if it
 * is still queued.
 */
package unnamed;

public final class RemoveCallbacksAction implements Disposable {

    public final ViewHost view;
    public final Runnable callback;

    public RemoveCallbacksAction(ViewHost view, Runnable callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void dispose() {
        this.view.handler.removeCallbacks(this.callback);
    }
}
