package unnamed

import de.welnezo.finanzassistent.core.App

/**
 * An implementation of the [TransactionFetcher] for retrieving data from the backend
 */
class IobDataSource(
    private val iobManager: LoginSessionManager2 = App.get(LoginSessionManager2::class.java),
    private val userIdProvider: AccountImportState = App.get(AccountImportState::class.java),
    private val info: String = App.get(BestSignWorkFlow::class.java).regInfoPref
) : TransactionFetcher {

    /**
     * The request runs on the session manager's own executor once subscribed; a failed request
     * ends the observable with its error.
     */
    @Suppress("UNCHECKED_CAST")
    override fun fetchTransactions(time: String): BaseLiveData<Result<LegitimateState>> =
            iobManager.BankDetailsRequest(userIdProvider.getUserId(), info, time)
                .observe()
                .map(SwitchCallback.DEVICE_INFO_MAPPER) as BaseLiveData<Result<LegitimateState>>
}
