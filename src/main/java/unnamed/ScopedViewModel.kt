package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch as launchIn

/**
 * A view model whose coroutines run on the main thread and end when it is cleared. A subclass may
 * give an [exceptionHandler] for their uncaught failures.
 */
abstract class ScopedViewModel : ViewModel(), CoroutineScope {

    private val job = SupervisorJob()

    open val exceptionHandler: ExceptionHandler? = null

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + (exceptionHandler ?: EmptyCoroutineContext)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launchIn(block = block)

    /** A value recomputed whenever one of the sources changes. */
    fun <R> combine(vararg sources: LiveData<*>, compute: () -> R): LiveData<R> {
        val result = MediatorLiveData<R>()
        sources.forEach { result.addSource(it) { result.value = compute() } }
        return result
    }

    override fun onCleared() {
        cancel()
    }
}
