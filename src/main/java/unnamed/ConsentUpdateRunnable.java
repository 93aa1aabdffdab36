package unnamed;

/**
 * Applies a connectivity value to the owning monitor. Must run on the main thread, since the flag
 * is read and written without locking.
 */
public class ConsentUpdateRunnable implements Runnable {

    public final ConnectivityReceiver.NetworkMonitor.ConnectivityCallback owner;
    public final boolean consent;

    public ConsentUpdateRunnable(ConnectivityReceiver.NetworkMonitor.ConnectivityCallback owner, boolean consent) {
        this.owner = owner;
        this.consent = consent;
    }

    @Override
    public void run() {
        ThreadUtils.assertMainThread();
        ConnectivityReceiver.NetworkMonitor monitor = owner.monitor;
        boolean wasConnected = monitor.connected;
        monitor.connected = consent;
        // notify only when the state actually changed
        if (wasConnected != consent) {
            monitor.listener.onConnectivityChanged(consent);
        }
    }
}
