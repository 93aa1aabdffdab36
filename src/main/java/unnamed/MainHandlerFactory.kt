package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * If the reflective lookup fails, mainHost becomes null instead of failing object
     * initialisation.
     */
    private val mainHost = kotlin.runCatching {
        ViewHost(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            // createAsync is looked up by reflection, and a missing method throws here.
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return method.invoke(null, looper) as Handler
        }

        return Handler(looper)
    }
}
