package unnamed

import com.fenbevex.bestsignswtoken.DecodeException
import de.welnezo.finanzassistent.core.App
import kotlin.coroutines.CoroutineContext

class SessionViewModel : ScopedViewModel() {

    override val exceptionHandler: ExceptionHandler =
        object : AbstractExceptionHandlerElement(ExceptionHandler.Key), ExceptionHandler {
            override fun handleException(coroutineContext: CoroutineContext, e: Throwable) {
                // DecodeException maps to SessionError.Expired. Every other throwable becomes
                // SessionError.Unexpected and is also handed to App.o.
                when (e) {
                    is DecodeException -> {
                        errorEvents.publish(SessionError.Expired)
                    }
                    else -> {
                        errorEvents.publish(SessionError.Unexpected)
                        App.logException(e)
                    }
                }
            }
        }

    /**
     * Both providers are lazy, so each lookup runs on first use rather than when the view model is
     * built.
     */
    val repository: Lazy<DataSource2> = lazy { App.get(DataSource2::class.java) }

    private val pushWorkFlowProvider: Lazy<GammaPushWorkFlow> = lazy { App.get(GammaPushWorkFlow::class.java) }

    val resultState = MutableLiveValue<AccountList>()

    val navigationEvents = ValueHolder<Any>()

    val errorEvents = ValueHolder<SessionError>()

    val sessionState = MutableLiveValue<DashboardFeed>()

    val isLoading = MutableLiveValue<Boolean>()

    val isConfirmed = MutableLiveValue<Boolean>()

    val toastEvents = ValueHolder<TeaserUrlResult>()

    val dialogEvents = ValueHolder<Any>()

    suspend fun loadAndPublish() {
        val result = repository.value.getAccountList()
        // The cards are published only when there is at least one account. Otherwise resultState
        // keeps its previous value.
        if (result.accounts.isNotEmpty()) {
            resultState.postValue(result)
        }
    }

    fun getPushWorkFlow(): GammaPushWorkFlow {
        return pushWorkFlowProvider.value
    }

    val hasPendingOtp: Boolean
        get() {
            // A missing feed counts as an empty list. The result is true only when the first
            // group's first entry is a TeaserItem.
            val items = sessionState.value?.items ?: emptyList()
            return items.isNotEmpty() &&
                    items[0].items.isNotEmpty() &&
                    items[0].items[0] is TimelineItem.TeaserItem
        }

    /** Loads the feed and the cards from what is stored, once any running import has ended. */
    fun load() = launch {
        DashboardLoadCoroutine(this@SessionViewModel)()
        isLoading.postValue(false)
    }

    /** A pull on the overview: the feed, then the accounts refreshed at the bank. */
    fun refresh() = launch {
        isLoading.postValue(true)
        DashboardRefreshTask(this@SessionViewModel).run()
        isLoading.postValue(false)
    }

    init {
        // The cards and the feed load when the screen's view model is made, and again when the
        // screen learns that the import has ended.
        load()
    }
}
