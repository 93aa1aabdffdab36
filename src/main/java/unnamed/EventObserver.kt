package unnamed

import androidx.lifecycle.Observer

/** Observer that hands each value that is set to onEvent; null values are skipped. */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<T?> {
  override fun onChanged(value: T?) {
    if (value != null) onEvent(value)
  }
}
