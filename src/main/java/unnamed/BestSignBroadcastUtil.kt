/*
 * Routes broadcast intents to registered callbacks by comparing the intent action with fixed
 * action strings. A deleted action also launches cancellation of the BestSign process on the main
 * dispatcher. Callbacks go into an insertion-ordered set through a synchronized add, and the inner
 * receiver walks that set on every broadcast. The title and message actions are read from string
 * resources when the companion is first accessed, so App.context must be ready by then.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenbevex.bestsignswtoken.utils.Constants
import de.welnezo.finanzassistent.R
import de.welnezo.finanzassistent.core.App
import java.util.LinkedHashSet
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BestSignBroadcastUtil(private val bestSignWorkFlow: BestSignWorkFlow) {

    /**
     * Keeps insertion order, so callbacks fire in the order they were added. Adding an equal
     * callback a second time changes nothing.
     */
    @JvmField val callbacks: LinkedHashSet<BestSignCallback> = LinkedHashSet()

    interface BestSignCallback {
        fun onTitleAction(intent: Intent)
        fun onStartDialogAction(intent: Intent)
        fun onStateAction(intent: Intent)
    }

    /**
     * Locks on this instance while adding.
     */
    @Synchronized
    open fun addCallback(callback: BestSignCallback) {
        callbacks.add(callback)
    }

    internal inner class BestSignBroadcastReceiver : BroadcastReceiver(), CoroutineScope {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            // Dispatchers.Main queues the launched coroutine instead of running it inline. The
            // callback loop below therefore runs before cancellation starts.
            if (deletedAction == action) {
                launch {
                    bestSignWorkFlow.cancelBestSignProcess()
                }
            }
            // Each callback gets at most one call per broadcast. Actions matching none of the
            // three, including the deleted action, reach no callback.
            for (callback in callbacks) {
                if (bestSignTitle == action) {
                    callback.onTitleAction(intent)
                } else if (bestSignMessage == action) {
                    callback.onStateAction(intent)
                } else if (startDialogAction == action) {
                    callback.onStartDialogAction(intent)
                }
            }
            // This check sits outside the loop, so the event is tracked once per start-dialog
            // broadcast.
            if (startDialogAction == action && App.get(SyncTask::class.java).hasPendingWork()) {
                EventTracker.getInstance().trackSimpleEvent("migration-best-sign-start")
            }
        }

        /**
         * Coroutines launched by this receiver run on the main dispatcher.
         */
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main
    }


    companion object {

        val TAG: String = BestSignBroadcastUtil::class.java.simpleName

        /**
         * These values are resolved once from resources, not on each broadcast.
         */
        val bestSignTitle = App.context.getString(R.string.best_sign_sub_title)
        val bestSignMessage = App.context.getString(R.string.best_sign_public_state)

        val startDialogAction = "com.fenbevex.bestsignswtoken.START_BESTSIGN_DIALOG_ACTIVITY"
        val deletedAction = Constants.FENBEVEX_DELETED
        val connectionStateAction = Constants.CONNECTION_STATE
    }
}
