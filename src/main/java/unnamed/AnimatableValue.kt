package unnamed

/**
 * A value meant to be acted on once, such as a navigation or error event: the first
 * [getContentIfNotHandled] takes it, later calls get null.
 */
class AnimatableValue<out T>(private val status: T) {

    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return status
    }
}
