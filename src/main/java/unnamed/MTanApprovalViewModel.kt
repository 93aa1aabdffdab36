package unnamed

import androidx.lifecycle.LiveData

class MTanApprovalViewModel constructor(private val repository: TransactionFetcher = IobDataSource()) : ScopedViewModel() {

    val isRunning = MutableLiveValue<Boolean>()

    val errorMessage = MutableLiveValue<String>()

    val mtanEvents = MutableLiveValue<AnimatableValue<DeviceStatus>>()

    private val seenMessages = HashSet<String>()

    val combinedState: LiveData<Boolean> = combine(errorMessage, isRunning) {
        isNewMessage() && this.isRunning.value != true
    }

    fun isNewMessage(): Boolean {
        // A null message counts as length 0. A message counts as new only with at least 4
        // characters and not already in seenMessages.
        return (errorMessage.value?.length ?: 0) >= 4 && errorMessage.value !in seenMessages
    }

    fun runProgress(block: suspend () -> Unit) {
        // Calls made while isRunning is true are dropped, not queued.
        if (isRunning.value == true) return
        isRunning.postValue(true)
        launch {
            block()
            isRunning.postValue(false)
        }
    }

    companion object {
        const val initialValue = 0
    }
}
