package unnamed;

import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.model.BestSignDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.VoucherPurchase;
import de.welnezo.finanzassistent.model.VoucherPurchaseDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public class VoucherRepository implements BankApi {

	public final AccountImportState sessionProvider;
	public final LoginSessionManager2 database;
	public final AccountRepository accountRepository;

	public final BestSignDao bestSignDao;
	public final VoucherPurchaseDao voucherPurchaseDao;
    public final ReminderContext faMessenger;

	public VoucherRepository(final LoginSessionManager2 database, final AccountImportState sessionProvider,
			final AccountRepository accountRepository, final BestSignDao bestSignDao,
			final VoucherPurchaseDao voucherPurchaseDao, final ReminderContext faMessenger) {
		this.database = database;
		this.sessionProvider = sessionProvider;
		this.accountRepository = accountRepository;

		this.bestSignDao = bestSignDao;
		this.voucherPurchaseDao = voucherPurchaseDao;
		this.faMessenger = faMessenger;
	}

	@Override
	public BaseLiveData<MessageWrapper> fetchSummary() {
        final VoucherResponseMapper liveData = new VoucherResponseMapper();
        // Each fetch runs its request with the current session and maps the response through a new
        // mapper, passing a distinct int per request kind.
        return database.new SummaryRequest(sessionProvider.getSession()).execute().map(new VoucherResponseFunction(liveData, 1));
	}

	@Override
	public BaseLiveData<VoucherDetails> fetchDetails(final String couponId) {
        final VoucherResponseMapper liveData = new VoucherResponseMapper();
        return database.new DetailsRequest(sessionProvider.getSession(), couponId).execute().map(new VoucherResponseFunction(liveData, 2));
	}

	@Override
	public BaseLiveData<List<Voucher>> fetchTransactions() {
        final VoucherResponseMapper liveData = new VoucherResponseMapper();
        BaseLiveData requestData = database.new TransactionsRequest(sessionProvider.getSession()).execute().map(new VoucherResponseFunction(liveData, 0));
        return new MappedLiveData<>(requestData, SwitchCallback.STANDING_ORDERS_SORTER);
	}

	@Override
	public BaseLiveData<List<OrderItem>> getAccounts() {

		return new CallableLiveData<>(new SilentException(this, 1));

	}

	@Override
	public BaseLiveData<List<AccountItem>> fetchCategories() {

		List<Konto> giroAccounts = new ArrayList<>();
		// Only writable accounts are offered.
		List<Konto> accounts = (List<Konto>) accountRepository.find(3, AccountRepository.accountFilter());
		for (Konto account : accounts) {
			if (account.getIsWritable()) {
				giroAccounts.add(account);
			}
		}
        final IterableObservable voucherObservable = new IterableObservable<>(giroAccounts);
		BaseLiveData liveData = voucherObservable.map(SwitchCallback.GIRO_ACCOUNT_MAPPER);

        ListSupplier supplier = ListSupplier.INSTANCE;
        // count and skip are both 50, so consecutive lists hold up to 50 accounts each, with no
        // overlap.
        ArgChecks.checkPositive(50, "count");
        ArgChecks.checkPositive(50, "skip");
        Objects.requireNonNull(supplier, "bufferSupplier is null");
		return new BufferedLiveData<>(liveData, 50, 50, supplier);
	}

	@Override
	public BaseLiveData<VoucherConfirmation> fetchLocation(final Voucher voucher, final double network, final double balance) {

		return new CallableLiveData<>(new Callable<VoucherConfirmation>() {
            @Override
            public VoucherConfirmation call() throws Exception {
				// Uses the last row returned for this product id. If no purchase is stored,
				// get(-1) throws IndexOutOfBoundsException.
				List<VoucherPurchase> existingPurchases = voucherPurchaseDao.queryBuilder()
						.where(new WhereCondition.PropertyCondition(VoucherPurchaseDao.Properties.ProductId, "=?", voucher.productId)).list();
				VoucherPurchase voucherPurchase = existingPurchases.get(existingPurchases.size()-1);

				voucherPurchase.setProductName(voucher.productName);
				voucherPurchase.setHintRedeem(voucher.voucherDetails.hintRedeem);
				voucherPurchase.setHintLegal(voucher.voucherDetails.hintLegal);
				// network is stored as the amount and balance as the debit amount.
				voucherPurchase.setAmount(network);
				voucherPurchase.setDebitAmount(balance);

				// Gift purchases get the gifting purchase hint instead of the normal one.
				if (voucherPurchase.getIsGift()) {
					voucherPurchase.setHintPurchase(voucher.voucherDetails.hintPurchaseGifting);
				} else {
					voucherPurchase.setHintPurchase(voucher.voucherDetails.hintPurchase);
				}

				final VoucherConfirmation voucherConfirmation = new VoucherConfirmation(voucherPurchase);
                final VoucherFAMessage message = new VoucherFAMessage(voucherConfirmation);
                // The message is saved first because its inserted id must be on the purchase
                // before the single update below.
                message.saveMessage(faMessenger);

                voucherPurchase.setFAMessageId(message.insertedId);
				voucherPurchaseDao.update(voucherPurchase);

                return voucherConfirmation;

			}
        });
	}

}
