package unnamed

import android.util.Log

/** Debug log lines of the login session and the BestSign screens. */
object Logger2 {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}

/** Writes one debug line of the network state to the log (NetworkManager). */
fun logFirst(tag: String, message: String, throwable: Throwable?) {
    Log.d(tag, message, throwable)
}
