/*
 * Receives the result of a SecuritiesImportTask, with two roles chosen by action. Action 0 gets a
 * Pair of transaction response and securities account response. It maps positions, the account and
 * the transactions into model objects, saves all three in one database transaction, notifies the
 * task callback, and updates the import progress. Any other action takes a Throwable and runs the
 * failure path.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.util.Pair;

import de.welnezo.finanzassistent.model.SecuritiesAccount;
import de.welnezo.finanzassistent.model.SecuritiesPosition;
import de.welnezo.finanzassistent.model.SecuritiesTransaction;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class SecuritiesImportCallback implements ThrowingConsumer2 {
    public final int action;
    public final SecuritiesImportTask importer;

    public SecuritiesImportCallback(SecuritiesImportTask importer, int action) {
        this.action = action;
        this.importer = importer;
    }

    @Override 
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                SecuritiesImportTask this$0 = this.importer;
                Pair<SecuritiesTransactionResponse, SecuritiesAccount2> pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullExpressionValue(pair, "data");
                String tag = DataImportService.TAG;
                new ImportDataMapper();
                Intrinsics.checkNotNullExpressionValue(pair.second, "data.second");
                SecuritiesAccount2 securitiesResponse = pair.second;
                List<SecuritiesAccount2.SecurityPosition> list = securitiesResponse.positions;
                // A null positions list gives an empty result. The new list is presized to the
                // source size.
                List positions = new ArrayList(list != null ? list.size() : 0);
                // Positions get the account number from the response, while transactions below use
                // the task's own account number.
                String accountNumber = securitiesResponse.account.getAccountNumber();
                if (list != null) {
                    for (SecuritiesAccount2.SecurityPosition securityPosition : list) {
                        Intrinsics.checkNotNullExpressionValue(securityPosition, "it");
                        positions.add(new SecuritiesPosition(null, accountNumber, securityPosition.name, securityPosition.fullName, securityPosition.value, securityPosition.currency, securityPosition.classification, securityPosition.productType, securityPosition.wkn, securityPosition.isin));
                    }
                }
                MbsAccount mbsAccount = pair.second.account;
                Intrinsics.checkNotNullExpressionValue(mbsAccount, "data.second.account");
                Integer intervalSize;
                BigDecimal balance;
                BigDecimal reservedExpenses;
                BigDecimal creditLimit;
                // Missing numeric fields become 0.0. For example, a null balance gives Double 0.0,
                // and an interval size of 7 gives 7.0 because the ternary widens the int to
                // double.
                SecuritiesAccount securitiesAccount = 
                        new SecuritiesAccount(null, mbsAccount.getAccountNumber(), mbsAccount.getAccountHolder(), mbsAccount.getPaymentName(), 
                        mbsAccount.getProductName(), mbsAccount.getProductType(), mbsAccount.getBlz(), mbsAccount.getIban(), mbsAccount.getBic(), 
                        mbsAccount.getBankName(), Double.valueOf((intervalSize = mbsAccount.getTransactionIntervalSize()) != null ? intervalSize.intValue() : 0.0), 
                        mbsAccount.getIconName(), mbsAccount.getLswType(), Double.valueOf((balance = mbsAccount.getBalance()) != null ? balance.doubleValue() : 0.0), 
                        Double.valueOf((reservedExpenses = mbsAccount.getTotalReservedExpenses()) != null ? reservedExpenses.doubleValue() : 0.0), 
                        Double.valueOf((creditLimit = mbsAccount.getCreditLimit()) != null ? creditLimit.doubleValue() : 0.0), null, 
                        Boolean.valueOf(mbsAccount.isSupportsSavingTargets()), Boolean.valueOf(mbsAccount.isSupportsAnticipations()), 
                        Boolean.valueOf(mbsAccount.isWritable()), Boolean.valueOf(mbsAccount.hasTransactions()));
                String kontoNr = this$0.account.getKontoNr();
                Intrinsics.checkNotNullExpressionValue(pair.first, "data.first");
                List<SecuritiesTransactionResponse.SecuritiesTransaction2> securitiesTransactions = pair.first.transactions;
                List transactions = new ArrayList(securitiesTransactions != null ? securitiesTransactions.size() : 0);
                if (securitiesTransactions != null) {
                    for (SecuritiesTransactionResponse.SecuritiesTransaction2 securityTransaction : securitiesTransactions) {
                        Intrinsics.checkNotNullExpressionValue(securityTransaction, "it");
                        transactions.add(new SecuritiesTransaction(null, kontoNr, securityTransaction.quantity, securityTransaction.bookingDate, securityTransaction.depotSalesPositionType, securityTransaction.execCurrency, securityTransaction.execQuote, securityTransaction.isin, securityTransaction.price, securityTransaction.shortDescription, securityTransaction.transactionId));
                    }
                }
                // If any save throws, setTransactionSuccessful is skipped and the finally block
                // still ends the transaction. The callback runs after success is marked but before
                // the transaction ends.
                this$0.database.beginTransaction();
                try {
                    this$0.savePositions(positions);
                    this$0.saveTransactions(transactions);
                    this$0.saveAccount(securitiesAccount);
                    this$0.database.setTransactionSuccessful();
                    SecuritiesImportTask.Callback callback = this$0.callback;
                    if (callback != null) {
                        callback.apply(this$0, new SecuritiesImportTask.Result(pair.first, pair.second, null));
                    }
                } finally {
                    this$0.database.endTransaction();
                }
                // Progress is updated only after the transaction ends. An exception from the block
                // above skips these calls and propagates out of accept.
                this$0.storage.putInt("INPROGRESS_STATE_KEY", 302);
                this$0.storage.setStatus(2);
                String doneTag = DataImportService.TAG;
                return;
            // On failure the callback is notified first. The error is then added to the import's
            // error list as LOAD_SECURITIES, and progress is set to failed with the same code
            // and message.
            default:
                SecuritiesImportTask this$02 = this.importer;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // A Throwable that is not an Exception, such as an Error, is wrapped in a new
                // Exception, so ErrorInfo always receives an Exception.
                ErrorInfo errorInfo = new ErrorInfo(error instanceof Exception ? (Exception) error : new Exception(error));
                String errorTag = DataImportService.TAG;
                SecuritiesImportTask.Callback callback = this$02.callback;
                if (callback != null) {
                    // The callback is optional. When it is null, notification is skipped but the
                    // error is still recorded.
                    callback.process(this$02, errorInfo);
                }
                this$02.services.errors.add(new ImportError(this$02.account.getKontoNr(), ImportError.LoadType.LOAD_SECURITIES, errorInfo.getMessage(), errorInfo.getCode(), error));
                this$02.storage.setError(errorInfo.getMessage(), errorInfo.getCode(), error);
                // send runs only after setError, so the stored error is in place by then.
                this$02.storage.send();
                return;
        }
    }
}
