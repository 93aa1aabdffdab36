/*
 * Import step for one securities account. It reads the user id from the task intent, records
 * progress in the shared storage, and requests both the securities transactions and the securities
 * account data through LoginSessionManager2. The paired results are delivered on the main thread
 * to SecuritiesImportCallback instances of kind 0 and kind 1. The save methods replace stored data
 * for this account: the securities account and its positions by account number, and transactions
 * by transaction id.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;

import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.SecuritiesAccount;
import de.welnezo.finanzassistent.model.SecuritiesAccountDao;
import de.welnezo.finanzassistent.model.SecuritiesPosition;
import de.welnezo.finanzassistent.model.SecuritiesPositionDao;
import de.welnezo.finanzassistent.model.SecuritiesTransaction;
import de.welnezo.finanzassistent.model.SecuritiesTransactionDao;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class SecuritiesImportTask extends BaseImportController {
	public final SecuritiesTransactionDao transactionDao;
	public final SecuritiesPositionDao positionDao;
	public final SecuritiesAccountDao accountDao;

	public final Konto account;
	public final UserId userId;
	public final Callback callback;
	public Resettable subscription;
	public final SQLiteDatabase database;

	public SecuritiesImportTask(@NonNull final ImportTask task, @NonNull final Konto konto, final Callback callback) {
		super(task);

		account = konto;
		this.callback = callback;
		userId = task.intent.getParcelableExtra(DataImportService.USER_ID_KEY);
		database = App.get(SQLiteDatabase.class);
		transactionDao = App.get(SecuritiesTransactionDao.class);
		positionDao = App.get(SecuritiesPositionDao.class);
		accountDao = App.get(SecuritiesAccountDao.class);

		// Stores the user id in the shared storage under the same key it was read from in the
		// intent.
		storage.putParcelable(DataImportService.USER_ID_KEY, userId);

		final String refreshStateAction = DataImportService.refreshStateAction;
	}

	@Override
	public void execute() {
		final String refreshStateAction = DataImportService.refreshStateAction;

		// The account number, the in-progress value 301 and status 2 are all recorded before any
		// request is made.
		storage.putString("ACCOUNT_NR", account.getKontoNr());
		storage.putInt("INPROGRESS_STATE_KEY", 301);

		storage.setStatus(2);

		LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);

		// Both requests use the same account number. The pair is emitted only once each source has
		// produced a value.
		final BaseLiveData<Optional<SecuritiesTransactionResponse>> transactionResponseObservable = sessionManager
				.new SecuritiesTransactionsRequest(userId, account.getKontoNr()).observe();
		final BaseLiveData<Optional<SecuritiesAccount2>> securitiesAccountObservable = sessionManager
				.new SecuritiesAccountRequest(userId, account.getKontoNr()).observe();

		// Both responses are combined into one pair before they are handled.
		// The Disposable is kept in subscription so the running import can be disposed.
		subscription = transactionResponseObservable
				.flatMap(new ThrowingFunction<Optional<SecuritiesTransactionResponse>, BaseLiveData<Pair<SecuritiesTransactionResponse, SecuritiesAccount2>>>() {
					@Override
					public BaseLiveData<Pair<SecuritiesTransactionResponse, SecuritiesAccount2>> apply(final Optional<SecuritiesTransactionResponse> transactions) {
						return securitiesAccountObservable.map(new ThrowingFunction<Optional<SecuritiesAccount2>, Pair<SecuritiesTransactionResponse, SecuritiesAccount2>>() {
							@Override
							public Pair<SecuritiesTransactionResponse, SecuritiesAccount2> apply(final Optional<SecuritiesAccount2> securities) {
								return new Pair<>(transactions.get(), securities.get());
							}
						});
					}
				})
				.observeOn(Schedulers.mainThread())
				.subscribe(new SecuritiesImportCallback(this, 0), new SecuritiesImportCallback(this, 1),
						SchedulerDefaults.ON_COMPLETE, SchedulerDefaults.ON_SUBSCRIBE);
	}

	/**
	 * The parameter hides the account field, hence this.account for the number. Any stored row
	 * with that number is deleted, then the given account is inserted. unique() expects at most
	 * one match.
	 */
	public final void saveAccount(final SecuritiesAccount account) {
		final WhereCondition.PropertyCondition condition = new WhereCondition.PropertyCondition(SecuritiesAccountDao.Properties.AccountNumber, "=?", this.account.getKontoNr());
		final SecuritiesAccount existing = accountDao.queryBuilder().where(condition).unique();

		if (existing != null) {
			accountDao.deleteInTx(existing);
		}

		accountDao.insertInTx(account);
	}

	/**
	 * Deletes every stored position for this account number, then inserts the given list. Each
	 * step runs in its own transaction.
	 */
	public final void savePositions(final List<? extends SecuritiesPosition> securitiesAccounts) {
		final WhereCondition.PropertyCondition condition = new WhereCondition.PropertyCondition(SecuritiesPositionDao.Properties.AccountNumber, "=?", account.getKontoNr());
		final List<SecuritiesPosition> existing = positionDao.queryBuilder().where(condition).list();

		positionDao.deleteInTx(existing);
		positionDao.insertInTx((Iterable<SecuritiesPosition>) securitiesAccounts);
	}

	/**
	 * Replace by transaction id: one query per incoming transaction finds an existing row, all
	 * matches are deleted together, and then the whole list is inserted. Stored transactions
	 * absent from the list stay. Example: incoming A and B with only A stored deletes the old A,
	 * then inserts A and B.
	 */
	public final void saveTransactions(final List<? extends SecuritiesTransaction> transactions) {
		final ArrayList<SecuritiesTransaction> forRemove = new ArrayList<>();
		for (SecuritiesTransaction transaction : transactions) {
			final WhereCondition.PropertyCondition condition = new WhereCondition.PropertyCondition(SecuritiesTransactionDao.Properties.TransactionId, "=?", transaction.getTransactionId());
			final SecuritiesTransaction securitiesTransaction = transactionDao.queryBuilder().where(condition).unique();
			if (securitiesTransaction != null) {
				forRemove.add(securitiesTransaction);
			}
		}
		transactionDao.deleteInTx(forRemove);
		transactionDao.insertInTx((Iterable<SecuritiesTransaction>) transactions);
	}


	public static final class Result extends StatusResponse {

		public Result(@NonNull final SecuritiesTransactionResponse securities, final SecuritiesAccount2 account, final StatusResponse status) {

		}
	}
	public interface Callback extends ItemProcessor<SecuritiesImportTask, Result> {}

	public static final int DEFAULT_FLAGS = 0;

	public static final class Companion {
		public Companion() {}
	}

	static { new Companion(); }
}
