/*
 * Holds its ClientImpl only weakly; execute passes it to ClientImpl.handleTask, or does nothing
 * once it has been collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakCallbackTask extends BaseTask {

    public WeakReference<ClientImpl> callbackRef;

    public WeakCallbackTask(ClientImpl impl) {
        callbackRef = new WeakReference<>(impl);
    }

    @Override
    public final void execute() {
        ClientImpl impl = callbackRef.get();
        if (impl == null) return;
        ClientImpl.handleTask(impl);
    }
}
