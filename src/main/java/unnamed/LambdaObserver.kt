package unnamed

import androidx.lifecycle.Observer

/** Observer of one-time values: hands each value to onEvent the first time it is seen; nulls are skipped. */
class LambdaObserver<T>(private val onEvent: (T) -> Unit) : Observer<AnimatableValue<T>?> {
    override fun onChanged(value: AnimatableValue<T>?) {
        value?.getContentIfNotHandled()?.let(onEvent)
    }
}
