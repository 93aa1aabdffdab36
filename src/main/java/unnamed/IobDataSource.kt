package unnamed

import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.core.UserId
import unnamed.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * An implementation of the [TransactionFetcher] for retrieving data from the backend
 */
class IobDataSource(
    private val iobManager: LoginSessionManager2 = App.e(LoginSessionManager2::class.java),
    private val userIdProvider: UserIdProvider = App.e(UserIdProvider::class.java),
    private val info: String = App.e(BestSignWorkFlow::class.java).regInfoPref,
    private val defaultSubscribeOn: Scheduler = Schedulers.io(),
    private val defaultObserveOn: Scheduler = AndroidSchedulers.mainThread()
) : TransactionFetcher {

    /**
     * The user id cast runs at call time, so a wrong type throws before any Single exists. Request
     * errors become Resource.error, so the Single fails only if nothing is emitted.
     */
    override fun fetchTransactions(time: String): Single<Resource<LegitimateState>> =
            iobManager.TransactionsRequest(
                userIdProvider.getUserId() as UserId,
                info, time
            )
                .asObservable()
                .subscribeOn(defaultSubscribeOn)
                .observeOn(defaultObserveOn)
                .map { Resource.success(it) }
                .onErrorReturn { Resource.error(it) }
                .elementAtOrError(0)
}
