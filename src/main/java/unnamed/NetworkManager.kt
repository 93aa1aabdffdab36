/*
 * Tracks connectivity as a numeric status driven by system network callbacks: 1 online, 2 when a
 * recheck finds no active network, 3 without internet or after a loss. onAvailable launches
 * updateStatus on the main dispatcher; it reads the active network's capabilities and, if they
 * include internet, rechecks them on the IO dispatcher and logs the transport type. onLost writes
 * 3 directly, and a mutex keeps the two writers from interleaving.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import de.welnezo.finanzassistent.BuildConfig
import de.welnezo.finanzassistent.core.App
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class NetworkManager : ConnectivityManager.NetworkCallback(), CoroutineScope {
    private val TAG = NetworkManager::class.java.simpleName
    /**
     * Serializes writes to status between updates and losses.
     */
    private val mutex = Mutex(false)
    /**
     * Only used in log text; picked by build type.
     */
    private val hostName by lazy {
        if (BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = true))
            "test.banking-app.example"
        else
            "api.banking-app.example"
    }
    /**
     * Starts at 3 until a callback changes it; written only under the mutex.
     */
    @JvmField
    var status = 3

    suspend fun updateStatus() {
        val connectivityManager = App.get(ConnectivityManager::class.java)
            ?: return
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?: return

        mutex.withLock {
            // Example: an active network without NET_CAPABILITY_INTERNET gives 3 without leaving
            // the main thread.
            status = if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) 3
            else withContext(Dispatchers.IO) {
                // Re-checks the active network off the main thread: 1 = online, 2 = offline
                val current =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (current != null) {
                    logFirst(
                        TAG, "[ConnectivityManager] -> " + when {
                            current.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                                "Cellular ($hostName)"
                            current.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                                "Wifi ($hostName)"
                            current.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ->
                                "VPN ($hostName)"
                            current.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) ->
                                "WiFi Aware ($hostName)"
                            current.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                                "Ethernet ($hostName)"
                            current.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ->
                                "Bluetooth ($hostName)"
                            current.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) ->
                                "Device has the ability to talk over LoWPAN ($hostName)"
                            else -> "Other ($hostName)"
                        }, null
                    )
                    1
                } else {
                    logFirst(TAG, "  -> UNKNOWN OFFLINE", null)
                    2
                }
            }
        }
    }

    override fun onAvailable(network: Network) {
        // The callback returns at once; the update runs later on the main dispatcher.
        launch {
            updateStatus()
        }
    }

    override fun onLost(network: Network) {
        launch {
            // Waits for any running update to release the lock, so the loss is written after it.
            mutex.withLock {
                status = 3
            }
        }
    }

    /**
     * All launched work starts on the main thread; only the recheck in updateStatus moves to IO.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
}
