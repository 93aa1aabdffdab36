/*
 * Keeps one process-wide monitor that passes default-network availability changes to a set of
 * listeners. The constructor builds a ConnectivityManager supplier from the application context
 * and wraps it in a LazyProvider. It pairs that provider in a NetworkMonitor with a change
 * listener that notifies every registered listener on the main thread. registerCallback records
 * whether a network is active and registers the NetworkMonitor's callback with the system. That
 * callback posts each availability or loss to the UI thread.
 */
package unnamed;

import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener;

import com.bumptech.glide.util.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Used to receive updates about network connectivity.
 */
public final class ConnectivityMonitor {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile ConnectivityMonitor INSTANCE;

    /**
     * Copied under a lock on this monitor when a change is dispatched; registerCallback does
     * nothing while it is empty.
     */
    public final Set<ConnectivityListener> listeners = new HashSet<>();

    public final Monitor monitor;
    /**
     * True only after registerDefaultNetworkCallback succeeded, which keeps later calls from
     * registering the callback a second time.
     */
    public boolean registered;

    /**
     * Returns a singleton ConnectivityMonitor.
     */
    public static ConnectivityMonitor getInstance(Context context) {
        // The unlocked check avoids locking once the instance exists; the second check inside the
        // lock stops two threads from each creating one. The application context is kept so the
        // singleton holds no shorter-lived context.
        if (INSTANCE == null) {
            synchronized (ConnectivityMonitor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConnectivityMonitor(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    public interface Monitor {
    }

    public static final class NetworkMonitor implements Monitor {
        public final ValueSupplier<ConnectivityManager> connectivityManagerSupplier;
        public final ConnectivityListener listener;

        /**
         * Seeded from the active network in registerCallback before the callback is registered.
         */
        public boolean connected;
        public final ConnectivityManager.NetworkCallback networkCallback =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Default network callbacks arrive on a ConnectivityManager thread, so the
                    // change is posted through Util.postOnUiThread instead of being handled here.
                    Util.postOnUiThread(new ConsentUpdateRunnable(NetworkMonitor.this, true));
                }

                @Override
                public void onLost(Network network) {
                    // Reports the loss the same way, with false.
                    Util.postOnUiThread(new ConsentUpdateRunnable(NetworkMonitor.this, false));
                }
            };

        public NetworkMonitor(ValueSupplier<ConnectivityManager> connectivityManagerSupplier, ConnectivityListener listener) {
            this.connectivityManagerSupplier = connectivityManagerSupplier;
            this.listener = listener;
        }

    }

    public ConnectivityMonitor(Context context) {
        ValueSupplier<ConnectivityManager> connectivityManagerSupplier = new ValueSupplier<ConnectivityManager>() {
            @Override
            public ConnectivityManager get() {
                // This supplier queries the system service each time it is called; the
                // LazyProvider built from it is what the NetworkMonitor receives.
                return (ConnectivityManager) context.getSystemService("connectivity");
            }
        };
        LazyProvider lazyProvider = new LazyProvider(connectivityManagerSupplier);
        ConnectivityListener changeListener = new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                Util.assertMainThread();
                ArrayList<ConnectivityListener> currentListeners;
                // The set is copied under the lock so listeners may be added or removed while the
                // copy is iterated, without a ConcurrentModificationException.
                synchronized (ConnectivityMonitor.this) {
                    currentListeners = new ArrayList<>(listeners);
                }
                for (ConnectivityListener listener : currentListeners) {
                    listener.onConnectivityChanged(connected);
                }
            }
        };
        this.monitor = new NetworkMonitor((ValueSupplier) lazyProvider, changeListener);
    }

    public final void registerCallback() {
        if (registered || listeners.isEmpty()) {
            return;
        }

        NetworkMonitor networkMonitor = (NetworkMonitor) monitor;
        Network activeNetwork = networkMonitor.connectivityManagerSupplier.get().getActiveNetwork();
        boolean success = true;
        // A null active network means no connection at the moment of registration.
        networkMonitor.connected = activeNetwork != null;
        try {
            // A RuntimeException here is logged when WARN logging is enabled for the tag and
            // leaves registered false, so a later call tries again.
            networkMonitor.connectivityManagerSupplier.get().registerDefaultNetworkCallback(networkMonitor.networkCallback);
        } catch (RuntimeException e) {
            if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e);
            }
            success = false;
        }
        registered = success;
    }

}
