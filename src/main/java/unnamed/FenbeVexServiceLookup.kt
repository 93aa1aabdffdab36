package unnamed

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager
import kotlin.jvm.internal.Lambda

object FenbeVexServiceLookup : Lambda<Any>(0),
    Function0<Any> {
    /**
     * Returns whatever FenbeVexServiceManager.getInstance yields on each invoke.
     */
    override fun invoke(): Any {
        return FenbeVexServiceManager.getInstance()
    }
}
