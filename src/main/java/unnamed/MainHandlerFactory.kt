/*
 * Builds Handlers for a Looper and, when async is requested, calls Handler.createAsync through
 * reflection. It holds a main-thread dispatcher built from such a handler; runCatching leaves
 * mainHost null if building it throws.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    private val mainHost = kotlin.runCatching {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            // Handler.createAsync exists only from API 28. On older platforms getDeclaredMethod
            // throws NoSuchMethodException.
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }

        return Handler(looper)
    }
}
