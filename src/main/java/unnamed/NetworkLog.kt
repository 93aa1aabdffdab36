package unnamed

import android.util.Log

/** Writes one debug line of the network state to the log (NetworkManager). */
fun logFirst(tag: String, message: String, throwable: Throwable?) {
    Log.d(tag, message, throwable)
}
