package unnamed

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Waits for the first value of the observable; an error is thrown here, and completion without a
 * value throws NoSuchElementException.
 */
suspend fun <T> BaseLiveData<T>.awaitValue(): T = suspendCancellableCoroutine { cont ->
    var subscription: Resettable? = null
    subscription = subscribe(
        ThrowingConsumer2<T> { value ->
            if (cont.isActive) cont.resume(value)
            subscription?.reset()
        },
        ThrowingConsumer2<Throwable> { error -> if (cont.isActive) cont.resumeWithException(error) },
        Action { if (cont.isActive) cont.resumeWithException(NoSuchElementException("no value")) },
        ThrowingConsumer2<Resettable> { }
    )
    cont.invokeOnCancellation { subscription?.reset() }
}

/** The value, or NoSuchElementException when there is none. */
fun <T> Optional<T>.getOrThrow(): T = if (isPresent) get() else throw NoSuchElementException("no value")
