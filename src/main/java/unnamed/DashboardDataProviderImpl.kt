/*
 * Assembles the dashboard's data: account cards with balance, last-update text and, for current
 * accounts, period forecasts, plus a timeline feed that merges a teaser, notifications and
 * transactions into day sections. refreshAccounts starts an account import through
 * DataImportService, waits for its task to register and for the service to go idle, then builds
 * the cards with getAccountList. getDashboardFeed also waits while an import runs, reads three
 * sources in parallel, merges them newest first, groups them by formatDay and then marks items as
 * seen in the background. triggerDashboardRefresh chains both and skips the feed when the refresh
 * throws.
 */
package unnamed

import android.text.TextUtils
import de.welnezo.finanzassistent.R
import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.model.FAMessage
import de.welnezo.finanzassistent.model.FAMessageDao
import de.welnezo.finanzassistent.model.UmsatzDao
import de.welnezo.finanzassistent.services.DataImportService
import de.welnezo.finanzassistent.services.ImportTask
import de.welnezo.finanzassistent.model.Konto
import java.util.ArrayList
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.LinkedHashMap
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.AccountList
import unnamed.AccountRepository
import unnamed.AmountFormatter
import unnamed.AmountParseException
import unnamed.AccountItem
import unnamed.AppHelper
import unnamed.CategoryIcon
import unnamed.DashboardFeed
import unnamed.DataSource2
import unnamed.DateHolder
import unnamed.DateUtils2
import unnamed.EntityChange
import unnamed.EventTracker
import unnamed.FeedSection
import unnamed.Logger2
import unnamed.ObjectUtils2
import unnamed.RecurringTxHelper
import unnamed.ReminderContext
import unnamed.AccountImportState
import unnamed.StringUtils3
import unnamed.Teaser
import unnamed.TeaserRepository
import unnamed.TimelineItem
import unnamed.TimelineTransaction
import unnamed.TransactionActions

/**
 * Holds no fields; every call fetches its services from App, so repeated calls always read the
 * current stored state.
 */
class DashboardDataProviderImpl : DataSource2 {

    /**
     * Throws AmountParseException with code "2360" when the import is refused or its task does not
     * show up within 1.5 s; otherwise it suspends until DataImportService is idle and returns a
     * freshly built account list.
     */
    @Throws(AmountParseException::class)
    override suspend fun refreshAccounts(): AccountList {
        // The import uses the session from AccountImportState, and an id of -1 means the service
        // refused to start it.
        val importId = DataImportService.startAccountsRefresh(App.get(AccountImportState::class.java).getSession())
        if (importId == -1) {
            throw AmountParseException("2360", "Can't start account refreshing, retry later")
        }
        var importTask: ImportTask? = DataImportService.getTask(importId)
        if (importTask == null) {
            // the started import may take a moment until it is registered
            importTask = withTimeoutOrNull(1500L) {
                var task = DataImportService.getTask(importId)
                // Polls every 100 ms, so there are at most about 15 polls; withTimeoutOrNull
                // cancels the loop at 1500 ms and the block then yields null.
                while (task == null) {
                    delay(100L)
                    task = DataImportService.getTask(importId)
                }
                task
            }
        }
        // Reached only when the task was missing at first and still missing when the timeout
        // ended.
        if (importTask == null) {
            throw AmountParseException("2360", "")
        }
        // Waits on the service-wide busy flag rather than on this task, so another running import
        // delays the result as well; it checks once a second with no upper bound.
        while (DataImportService.isBusy()) {
            Logger2.log("DashboardDataProvider", "refreshing accounts ....")
            delay(1000L)
        }
        return getAccountList()
    }

    /**
     * Reads the teaser URL from TeaserRepository on the IO dispatcher.
     */
    override suspend fun getAppleMusicTeaserUrl() = withContext(Dispatchers.IO) {
        App.get(TeaserRepository::class.java).getAppleTeaserUrl()
    }

    /**
     * Maps each account from findAccounts to exactly one AccountItem type. The checks run in
     * order: credit card, then Girokonto with forecast figures, then Depotkonto, and everything
     * else becomes an asset account. A null or empty result gives an empty AccountList.
     */
    override suspend fun getAccountList() = withContext(Dispatchers.IO) {
        val accountRepository = App.get(AccountRepository::class.java)
        // The unchecked cast relies on findAccounts returning Konto elements.
        val displayableAccounts = @Suppress("UNCHECKED_CAST") (accountRepository.findAccounts(3) as List<Konto>)
            if (displayableAccounts.isNullOrEmpty()) {
                AccountList(emptyList())
            } else {
                AccountList(
                    displayableAccounts
                        .map { konto ->
                            val recurringUtils = App.get(RecurringTxHelper::class.java)
                            val kontoUtils = App.get(AccountRepository::class.java)

                            // A null saldo counts as 0.0, so none of the sums below ever see null.
                            val balance = ObjectUtils2.orDefault(konto.saldo, 0.0)
                            val iconCode = AppHelper.getIconCategory(konto.iconName, false).iconRes

                            val lastUpdate = konto.letzteAktualisierung
                            val updatedText =
                                if (lastUpdate == null) App.context.getString(R.string.unknown)
                                else {
                                    // Age is measured against DateHolder's last timestamp, not the
                                    // system clock. Buckets: up to 1 s, under 1 min, under 2 min,
                                    // under 1 h, under 1.5 h, under 24 h, and anything older shows
                                    // the date. A negative age, where the update lies in the
                                    // future, falls into the first bucket.
                                    val elapsed = App.get(DateHolder::class.java).getLast().time - lastUpdate.time
                                    when {
                                        elapsed <= 1_000L -> App.context.getString(R.string.updated_today)
                                        elapsed < 60_000L -> App.context.getString(R.string.less_than_1_minute)
                                        elapsed < 120_000L -> App.context.getString(R.string.a_minute_ago)
                                        elapsed < 3_600_000L -> App.context.getString(R.string.less_than_1_hour)
                                        elapsed < 5_400_000L -> App.context.getString(R.string.an_hour_ago)
                                        // Hours are rounded half up. For example, 9,000,000 ms
                                        // (2.5 h) gives (9,000,000 + 1,800,000) / 3,600,000 = 3.
                                        elapsed < 86_400_000L -> App.context.getString(
                                            R.string.hours_ago,
                                            ((elapsed + 1_800_000L) / 3_600_000L).toInt()
                                        )
                                        else -> DateUtils2.formatDate(lastUpdate, "dd.MM.yyyy")
                                    }
                                }

                            // card numbers (own credit cards and 16 digit third party numbers) get card formatting
                            val isCreditCard: Boolean = konto.isCreditCardAccount
                            // isNullOrBlank is checked first, so length is only read on a non-null
                            // kontoNr, and only exactly 16 characters qualifies.
                            val isThirdPartyCard = konto.isThirdPartyAccount &&
                                    !konto.kontoNr.isNullOrBlank() &&
                                    konto.kontoNr.length == 16
                            // Priority is card grouping first, then the raw kontoNr when there is
                            // no IBAN, otherwise the formatted IBAN.
                            val kontoNr = if (isCreditCard || isThirdPartyCard) {
                                formatCardNumber(konto.kontoNr)
                            } else if (TextUtils.isEmpty(konto.ibanNumber)) {
                                konto.kontoNr
                            } else {
                                StringUtils3.formatIban(konto.ibanNumber).toString()
                            }
                            if (konto.isCreditCardAccount) {
                                // The account is reloaded by id, and the available amount is taken
                                // from the stored creditLimit, totalReservedExpenses and saldo.
                                val daoKonto = kontoUtils.findById(konto.id)
                                // The available amount is |creditLimit| + reserved + saldo, with
                                // each null read as 0. For example, limit -2000, reserved -150 and
                                // saldo -300 give 2000 - 150 - 300 = 1550. The last argument is
                                // the IBAN if one exists, else the already formatted kontoNr.
                                AccountItem.CreditCardAccount(
                                    konto.id,
                                    konto.productType,
                                    iconCode,
                                    konto.displayName,
                                    kontoNr,
                                    balance,
                                    updatedText,
                                    Math.abs(
                                        ObjectUtils2.orDefault(
                                            daoKonto.creditLimit,
                                            0.0
                                        )
                                    ) + ObjectUtils2.orDefault(
                                        daoKonto.totalReservedExpenses,
                                        0.0
                                    ) + ObjectUtils2.orDefault(daoKonto.saldo, 0.0),
                                    ObjectUtils2.orDefault(konto.creditLimit, 0.0),
                                    if (TextUtils.isEmpty(konto.ibanNumber)) {
                                        kontoNr
                                    } else {
                                        StringUtils3.formatIban(konto.ibanNumber).toString()
                                    },
                                )
                            } else {
                                if (konto.isGirokonto) {
                                    // All forecast and booked figures below cover only the current
                                    // period, from the payday on (the month without one).
                                    val period = DateFormatter.currentPeriod()
                                    val startDate = DateUtils2.formatDate(
                                        period.start.time,
                                        "dd.MM.yy"
                                    )
                                    val endDate = DateUtils2.formatDate(
                                        period.end.time,
                                        "dd.MM.yy"
                                    )
                                    // Amounts that AmountFormatter.isGreater rates above 0.0 add
                                    // to income; all others, zero included, add to expense, which
                                    // therefore never rises above 0.
                                    var forecastIncome = 0.0
                                    var forecastExpense = 0.0
                                    // Forecast transactions for this period and account come from
                                    // RecurringTxHelper, and the null third argument is passed
                                    // through unchanged.
                                    val forecastTxs =
                                        recurringUtils.generateForecastUmsaetze(
                                            period,
                                            konto,
                                            null
                                        )
                                    for (transaction in forecastTxs) {
                                        if (AmountFormatter.isGreater(
                                                transaction.betrag.toDouble(),
                                                0.0
                                            )
                                        ) {
                                            forecastIncome += transaction.betrag.toDouble()
                                        } else {
                                            forecastExpense += transaction.betrag.toDouble()
                                        }
                                    }
                                    // Sums every record TransactionActions.loadKontoRecords
                                    // returns for this account. The sum goes into the budget and
                                    // is also passed to the item on its own.
                                    var anticipationBalance = 0.0
                                    for (anticipation in App.get(
                                        TransactionActions::class.java
                                    ).loadKontoRecords(konto.id)) {
                                        anticipationBalance += anticipation.amount
                                    }
                                    // The projected period-end balance is the current balance plus
                                    // forecast income, plus negative forecast expenses, plus the
                                    // sum of pending amounts. For example, 1000 + 2000 - 1500 -
                                    // 100 = 1400.
                                    val dashboardBudget = anticipationBalance + (forecastIncome + balance + forecastExpense)
                                    val monthStart = period.start.time
                                    // The booked-transaction query below needs the period start as
                                    // its lower bound.
                                    if (monthStart == null) {
                                        throw IllegalArgumentException("Required value was null.".toString())
                                    }
                                    val kontoId = konto.id
                                    // The where calls on this query builder are combined with AND:
                                    // non-zero amounts, booked on or after the period start, and
                                    // this account only.
                                    val qb = App.get(UmsatzDao::class.java).queryBuilder()
                                    qb.where(App.get(TransactionActions::class.java).nonZeroAmountCondition())
                                    qb.where(UmsatzDao.Properties.Buchungstag.ge(monthStart))
                                    qb.where(UmsatzDao.Properties.KontoId.eq(kontoId))
                                    val transactions = qb.list()
                                    // Booked amounts use the same sign rule as the forecast, with
                                    // positive amounts going to inflow and zero or negative ones
                                    // to outflow.
                                    var inflow = 0.0
                                    var outflow = 0.0
                                    for (entry in transactions) {
                                        if (AmountFormatter.isGreater(entry.betrag.toDouble(), 0.0)) {
                                            inflow += entry.betrag.toDouble()
                                        } else {
                                            outflow += entry.betrag.toDouble()
                                        }
                                    }
                                    AccountItem.AccountWithForecast(
                                        konto.id,
                                        konto.productType,
                                        iconCode,
                                        konto.displayName,
                                        kontoNr,
                                        balance,
                                        updatedText,
                                        dashboardBudget,
                                        endDate,
                                        startDate,
                                        inflow,
                                        outflow,
                                        anticipationBalance,
                                    )
                                } else {
                                    // Accounts that are neither cards nor Girokonto carry only the
                                    // common fields; isDepotkonto decides between the two
                                    // remaining types.
                                    if (konto.isDepotkonto) {
                                        AccountItem.DepotAccount(
                                            konto.id,
                                            konto.productType,
                                            iconCode,
                                            konto.displayName,
                                            kontoNr,
                                            balance,
                                            updatedText
                                        )
                                    } else {
                                        AccountItem.AssetAccount(
                                            konto.id,
                                            konto.productType,
                                            iconCode,
                                            konto.displayName,
                                            kontoNr,
                                            balance,
                                            updatedText
                                        )
                                    }
                                }
                            }
                        }
                )
            }
    }

    /**
     * Builds the timeline once no import is running. Three reads run in parallel on a new IO scope
     * and are merged, sorted newest first and grouped by day label. The read and visibility
     * updates launched at the end can still be running after this returns.
     */
    override suspend fun getDashboardFeed(): DashboardFeed {
        // wait until a running import has finished
        while (true) {
            // Checks once a second with no upper bound, the same way refreshAccounts waits.
            if (!DataImportService.isBusy()) {
                break
            }
            Logger2.log("DashboardDataProvider", "refresh running...")
            delay(1000L)
        }
            val notificationRepository = App.get(ReminderContext::class.java)
            val nowTimestamp = App.get(DateHolder::class.java).getLast()
            // This scope is not tied to the caller, so the final launch outlives this call, and an
            // exception inside an async block is rethrown by its await.
            val scope = CoroutineScope(Dispatchers.IO)

            val transactionsDeferred: Deferred<List<TimelineItem.GroupOfTransactionsItem>> = scope.async {
                val qw = App.get(TransactionActions::class.java)
                val qb = App.get(UmsatzDao::class.java).queryBuilder()
                val allIds: MutableList<Long> = ArrayList()
                // Restricts the query to the ids of all accounts. With no accounts the KontoId
                // filter is left out, and the query then covers every stored transaction.
                for (konto in App.get(AccountRepository::class.java).findAllAccounts()) {
                    allIds.add(konto.id)
                }
                if (allIds.isNotEmpty()) {
                    qb.where(UmsatzDao.Properties.KontoId.`in`(allIds))
                }
                qb.where(qw.nonZeroAmountCondition())
                // Sorts newest booking day first, with ties broken by Ordnungsnummer descending;
                // the grouping below keeps this order.
                qb.orderDesc(UmsatzDao.Properties.Buchungstag).orderDesc(UmsatzDao.Properties.Ordnungsnummer)
                val transactions = qb.list()
                // A missing category gives a null icon code, which is passed to
                // CategoryIcon.fromCode as is.
                val entries = transactions.map { txn ->
                    val categoryIcon: Int? = txn?.getKategorie()?.icon

                    TimelineTransaction(
                        id = txn.id,
                        isNew = txn.getIsNew(),
                        date = txn.buchungstag,
                        title = txn.umsatzTitel,
                        account = txn.getKonto().displayName,
                        amount = txn.betrag.toDouble(),
                        categoryIcon = CategoryIcon.fromCode(categoryIcon).iconResId
                    )
                }
                // The LinkedHashMap keeps days in query order, so groups stay newest first, and
                // each group takes its date from its first, newest entry.
                val grouped: MutableMap<String, MutableList<TimelineTransaction>> = LinkedHashMap<String, MutableList<TimelineTransaction>>()
                for (entry in entries) {
                    val day = formatDay(entry.date)
                    grouped.getOrPut(day) { mutableListOf() }.add(entry)
                }
                grouped.entries.map { TimelineItem.GroupOfTransactionsItem(it.value[0].date, it.value) }
            }

            val notificationsDeferred = scope.async {
                // This ascending order matters only for equal timestamps, because the stable sort
                // below keeps their relative order.
                val notifications = notificationRepository.getNotifications().sortedWith(Comparator { n1, n2 ->
                    compareValues(n1.date, n2.date)
                })
                // Passes the message's isVisible flag along; the background step later hides the
                // items whose isNew is true.
                notifications.map { TimelineItem.NotificationItem(it, it.faMessage.isVisible, it.date) }
            }

            val teaserDeferred = scope.async {
                val st = App.get(TeaserRepository::class.java)
                // When lastTeaserResult is empty, a fixed "display=none" event is tracked and no
                // teaser item is produced.
                val teaserOpt = st.lastTeaserResult

                val teaserItem: Optional<TimelineItem.TeaserItem> = if (teaserOpt.isPresent) {
                    val teaserData = teaserOpt.get()
                    val storedId = st.previousId
                    // A missing lastShown is read as 0, so the day label is the epoch date and not
                    // today.
                    val day = formatDay(Date(teaserData.lastShown ?: 0L))
                    // A teaser counts as new when its id differs from the stored previousId,
                    // ignoring case, and markTeaserShown runs only in that case.
                    val isNewTeaser = !storedId.equals(teaserData.teaserId, ignoreCase = true)
                    if (isNewTeaser) st.markTeaserShown()

                    // A new teaser last shown today is dated with the current timestamp, so it
                    // sorts to the top; otherwise its lastShown time is used.
                    val displayDate = if (day.equals("heute", ignoreCase = true) && isNewTeaser) {
                        nowTimestamp
                    } else {
                        Date(teaserData.lastShown ?: 0L)
                    }

                    val displayToken = "display=" + if (isNewTeaser) "full;" else "minimized;"
                    // count is written as is, including the text null when it is missing, but a
                    // count of 0 is also written as null; a count of 3 gives "count=3;".
                    val countToken = "count=" + if (teaserData.count == null || teaserData.count!!.toInt() != 0) teaserData.count.toString() + ";" else "null;"
                    val teaserIdToken = "teaserID=" + teaserData.teaserId + ";"
                    val hrefToken = "href=" + teaserData.closeTeaserHref.toString()
                    // For example, a new teaser with count 2, id T1 and href h gives
                    // "display=full; count=2; teaserID=T1; href=h", and the tracked event appends
                    // a final ";".
                    val trackingMsg = (displayToken + " " + countToken + " " + teaserIdToken + " " + hrefToken).trim().toString()

                    EventTracker.getInstance().trackEvent("Teaser Display", "$trackingMsg;")

                    val teaserContent = Teaser(
                        teaserData.headline.toString(),
                        teaserData.text.toString(),
                        teaserData.linkText.toString(),
                        teaserData.closeTeaserHref.toString(),
                        teaserData.imageSource.toString(),
                        isNewTeaser,
                        teaserData.teaserId ?: (throw IllegalArgumentException("Required value was null.".toString()))
                    )
                    // The tracking string stays on the item and later becomes the feed's tracking
                    // context.
                    Optional.of(TimelineItem.TeaserItem(displayDate, teaserContent, trackingMsg))
                } else {
                    EventTracker.getInstance().trackEvent("Teaser Display", "display=none; count=null; teaserID=null; href=null;")
                    Optional.empty<TimelineItem.TeaserItem>()
                }
                teaserItem
            }

            // All three results are awaited before merging, and the order of the awaits does not
            // affect the result.
            val notifications = notificationsDeferred.await()
            val transactions = transactionsDeferred.await()
            val teaserResult = teaserDeferred.await()

            var teaserTrackCtx: String
            val items: MutableList<TimelineItem> = ArrayList()
            // Without a teaser, the context is the same "none" string that was tracked above.
            if (teaserResult.isPresent) {
                val teaserItem = teaserResult.get()
                items.add(teaserItem)
                teaserTrackCtx = teaserItem.trackingContext
            } else {
                teaserTrackCtx = "display=none; count=null; teaserID=null; href=null;"
            }

            items.addAll(notifications)
            items.addAll(transactions)

            // The sort is stable and newest first. Items with equal timestamps keep their
            // insertion order: teaser, then notifications, then transactions.
            val sorted = items.sortedWith(Comparator { a: TimelineItem, b: TimelineItem ->
                compareValues(b.timestamp, a.timestamp)
            })
            // Sections are keyed by formatDay label in sorted order, so they run from today
            // backwards, and items within a section keep their sorted order.
            val sectioned = LinkedHashMap<String, MutableList<TimelineItem>>()
            for (item in sorted) {
                val day = formatDay(item.timestamp)
                (sectioned.getOrPut(day) { mutableListOf() }).add(item)
            }

            val feedSections: List<FeedSection> = sectioned.map { FeedSection(it.key, it.value) }

            // shown notifications are marked as no longer visible in the background
            scope.launch {
                // After the feed is returned, this marks the transactions of all accounts as read.
                // Then, for each notification with isNew, it loads the FAMessage, skips ids that
                // are no longer stored, hides the message, saves it and posts an EntityChange on
                // the event bus.
                val repo = App.get(AccountRepository::class.java)
                withContext(Dispatchers.IO) {
                    repo.markUmsaetzeAsRead(repo.getAllAccountIds())

                    val visibleNotifications = notifications.filter { it.isNew }
                    for (item in visibleNotifications) {
                        val msgId = item.notification.id
                        val daoMsg = App.get(FAMessageDao::class.java).load(msgId.toLong()) ?: continue
                        // The builder receives the message before setIsVisible runs, and the same
                        // object is handed over again through setNew after the update.
                        val lb = EntityChange.builderWithOld<FAMessage>(daoMsg)
                        daoMsg.setIsVisible(false)
                        App.get(FAMessageDao::class.java).update(daoMsg)
                        val eventBus = App.getEventBus()
                        lb.setNew(daoMsg)
                        eventBus.post(lb.build())
                    }
                }
            }

            return DashboardFeed(feedSections, teaserTrackCtx)
    }

    /**
     * Fire-and-forget on a new IO scope: the feed is loaded only when the refresh succeeds, and
     * its result is discarded, though its background updates still run.
     */
    override fun triggerDashboardRefresh() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                refreshAccounts()
            } catch (e: Exception) {
                // Any exception, including AmountParseException from the refresh, is logged and
                // ends the coroutine before the feed is loaded.
                Logger2.log("DashboardDataProvider", "refreshing accounts failed: " + e.message)
                return@launch
            }
            getDashboardFeed()
        }
    }
}

/** A card number in groups of four digits, e.g. "1234 5678 9012 3456". */
private fun formatCardNumber(number: String?): String? =
    number?.replace(" ", "")?.chunked(4)?.joinToString(" ")

/** The day of a feed section: "heute", "gestern", else the date, e.g. "03.12.2026". */
private fun formatDay(date: Date?): String {
    // A null date is treated as the epoch. Dates are compared as dd.MM.yyyy strings in the default
    // calendar, so the time of day is ignored.
    val day = DateUtils2.formatDate(date ?: Date(0L), "dd.MM.yyyy")
    val calendar = Calendar.getInstance()
    if (day == DateUtils2.formatDate(calendar.time, "dd.MM.yyyy")) return "heute"
    // Subtracting one day rolls over months and years, so 1 March yields the last day of February.
    calendar.add(Calendar.DAY_OF_MONTH, -1)
    return if (day == DateUtils2.formatDate(calendar.time, "dd.MM.yyyy")) "gestern" else day
}
