/*
 * Drives an mTAN approval screen. isRunning keeps work from overlapping, errorMessage carries the
 * entered text, and combinedState is derived from both.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LiveData

class MTanApprovalViewModel constructor(private val repository: TransactionFetcher = IobDataSource()) : ScopedViewModel() {

    val isRunning = MutableLiveValue<Boolean>()

    val errorMessage = MutableLiveValue<String>()

    val mtanEvents = MutableLiveValue<AnimatableValue<DeviceStatus>>()

    val seenMessages = HashSet<String>()

    /**
     * Example: errorMessage "1234", not in seenMessages, with isRunning false gives true. Any run
     * in progress gives false.
     */
    val combinedState: LiveData<Boolean> = combine(errorMessage, isRunning) {
        isNewMessage() && this.isRunning.value != true
    }

    fun isNewMessage(): Boolean {
        return (errorMessage.value?.length ?: 0) >= 4 && errorMessage.value !in seenMessages
    }

    fun runProgress(block: suspend () -> Unit) {
        // isRunning is set before launch, so a second call made before the block starts is
        // dropped.
        if (isRunning.value == true) return
        isRunning.value = true
        launch {
            block()
            isRunning.postValue(false)
        }
    }

    /**
     * Sends the entered mTAN, which activates the registered device; the outcome comes back as an mtanEvent. The
     * arguments are the screen's own.
     */
    fun onMTanApproval(args: Bundle?) {
        val tan = errorMessage.value ?: return
        val handler = LoginResultHandler(this)
        runProgress {
            // A thrown exception becomes a failed Result, so the handler always receives a result.
            val result = try {
                repository.fetchTransactions(tan).awaitValue()
            } catch (e: Exception) {
                Result<LegitimateState>(Result.Failure(e))
            }
            handler.accept(handler.apply(result))
        }
    }

    companion object {
        const val initialValue = 0
    }
}
