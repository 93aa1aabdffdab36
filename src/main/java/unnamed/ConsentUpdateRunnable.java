/*
 * Applies a new connected state to a NetworkMonitor and calls its listener only when that state
 * flips.
 */
package unnamed;

import com.bumptech.glide.util.Util;

public class ConsentUpdateRunnable implements Runnable {

    public final ConnectivityMonitor.NetworkMonitor owner;
    public final boolean consent;

    public ConsentUpdateRunnable(ConnectivityMonitor.NetworkMonitor owner, boolean consent) {
        this.owner = owner;
        this.consent = consent;
    }

    @Override
    public void run() {
        // Must run on the main thread; the Glide assertion fails otherwise.
        Util.assertMainThread();
        ConnectivityMonitor.NetworkMonitor monitor = owner;
        // The old value is read before the overwrite so the comparison below can detect a change.
        boolean wasConnected = monitor.connected;
        monitor.connected = consent;
        // notify only when the state actually changed
        if (wasConnected != consent) {
            monitor.listener.onConnectivityChanged(consent);
        }
    }
}
