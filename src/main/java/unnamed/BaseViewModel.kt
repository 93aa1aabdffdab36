package unnamed

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** ViewModel whose coroutines end with it; onClose runs when its screen is gone. */
open class BaseViewModel : ViewModel(), CoroutineScope {
  override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

  open fun onClose() {
    cancel()
  }

  override fun onCleared() {
    onClose()
  }
}
