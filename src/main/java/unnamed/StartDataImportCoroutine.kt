package unnamed

import de.welnezo.finanzassistent.core.App
import de.welnezo.finanzassistent.model.KontoDao
import de.welnezo.finanzassistent.model.UmsatzDao

suspend fun startDataImportCoroutine() {
    // 1. get the import timestamp
    // Datum das für alle mit dem Updater importierten Daten verwendet wird
    val importTimestamp = App.get(DateHolder::class.java).now

    // 2. make sure all accounts last information update got updated (this is on account level)
    val accounts = App.get(AccountRepository::class.java).findAllAccounts()

    // An account updated later than importTimestamp is reset to it, keeping the later value as
    // previous. E.g. 10:05 against 10:00 gives previous 10:05, current 10:00.
    for (konto in accounts) {
        val letzteAktualisierung = konto.letzteAktualisierung
        if (letzteAktualisierung != null && letzteAktualisierung.time - importTimestamp.time > 0) {
            konto.previousLetzteAktualisierung = letzteAktualisierung
            if (konto.previousLetzteAktualisierung == null) {
                konto.previousLetzteAktualisierung = DateUtils2.now()
            }
            konto.letzteAktualisierung = importTimestamp
        }
    }
    // Every fetched account is written back, changed or not, in one transaction.
    App.get(KontoDao::class.java).updateInTx(accounts)
    // 3. make sure new "importiert" transactions are updated as well
    // (this is on transaction level, lets check for those newer than import timestamp)
    val rList = App.get(UmsatzDao::class.java).queryBuilder()
        .where(UmsatzDao.Properties.ImportDatum.gt(importTimestamp))
        .list()
    // With no newer transactions the database write is skipped.
    if (rList.isNotEmpty()) {
        for (umsatz in rList) {
            umsatz.importDatum = importTimestamp
        }
        App.get(UmsatzDao::class.java).updateInTx(rList)
    }
}
