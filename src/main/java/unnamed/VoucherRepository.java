/*
 * Implements BankApi by wrapping each operation in a DeferredCallable whose call() body does the
 * work. The three request methods build an inner request of database, reading the session inside
 * call(). They then map the reply through a VoucherResponseFunction built around a fresh
 * VoucherResponseMapper and a per-method number. fetchCategories reads local accounts.
 * fetchLocation completes a stored voucher purchase, saves a message for it through faMessenger
 * and writes the message id back to the purchase.
 */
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
        // The raw BaseLiveData cast lets the mapped result be returned under the declared element
        // type.
        return (BaseLiveData) new DeferredCallable<>(new Callable<MessageWrapper>() {
            @Override
            public MessageWrapper call() throws Exception {
                // The session is fetched when call() runs, not when fetchSummary is called, so the
                // request uses whichever session is current at that time.
                return database.new DisclaimerRequest(sessionProvider.getSession()).execute();
            }
        }).map(new VoucherResponseFunction(liveData, 1));
	}

	@Override
	public BaseLiveData<VoucherDetails> fetchDetails(final String couponId) {
        final VoucherResponseMapper liveData = new VoucherResponseMapper();
        return (BaseLiveData) new DeferredCallable<>(new Callable<VoucherDetail>() {
            @Override
            public VoucherDetail call() throws Exception {
                // couponId is captured from the parameter and sent together with the session.
                return database.new VoucherDetailsRequest(sessionProvider.getSession(), couponId).execute();
            }
        }).map(new VoucherResponseFunction(liveData, 2));
	}

	@Override
	public BaseLiveData<List<Voucher>> fetchTransactions() {
        final VoucherResponseMapper liveData = new VoucherResponseMapper();
        return (BaseLiveData) new DeferredCallable<>(new Callable<VoucherResponse>() {
            @Override
            public VoucherResponse call() throws Exception {
                return database.new VoucherListRequest(sessionProvider.getSession()).execute();
            }
        }).map(new VoucherResponseFunction(liveData, 0));
	}

	@Override
	public BaseLiveData<List<OrderItem>> fetchAccounts() {

		return (BaseLiveData) new DeferredCallable<>(new SilentException(this, 1));

	}

	@Override
	public BaseLiveData<List<GiroAccount>> fetchCategories() {

		return new DeferredCallable<>(new Callable<List<GiroAccount>>() {
			@Override
			public List<GiroAccount> call() throws Exception {
				List<GiroAccount> giroAccounts = new ArrayList<>();
				// Only writable accounts of the current login are offered.
				List<Konto> accounts = accountRepository.findKontos(accountRepository.userId());
				for (Konto account : accounts) {
					// booleanOrDefault is given false as the default for the writable flag. Each
					// account that is kept is converted by GIRO_ACCOUNT_MAPPER and cast to
					// GiroAccount.
					if (ObjectUtils2.booleanOrDefault(account.getIsWritable(), false)) {
						giroAccounts.add((GiroAccount) SwitchCallback.GIRO_ACCOUNT_MAPPER.apply(account));
					}
				}
				return giroAccounts;
			}
		});
	}

	@Override
	public BaseLiveData<VoucherConfirmation> fetchLocation(final Voucher voucher, final double network, final double balance) {

		return new DeferredCallable<>(new Callable<VoucherConfirmation>() {
            @Override
            public VoucherConfirmation call() throws Exception {
				// At least one stored purchase must exist for the voucher's product, since an
				// empty list makes get(-1) throw IndexOutOfBoundsException. With several matches,
				// the last one in query order is completed.
				List<VoucherPurchase> existingPurchases = voucherPurchaseDao.queryBuilder()
						.where(new WhereCondition.PropertyCondition(VoucherPurchaseDao.Properties.ProductId, "=?", voucher.productId)).list();
				VoucherPurchase voucherPurchase = existingPurchases.get(existingPurchases.size()-1);

				voucherPurchase.setProductName(voucher.productName);
				voucherPurchase.setHintRedeem(voucher.voucherDetails.hintRedeem);
				voucherPurchase.setHintLegal(voucher.voucherDetails.hintLegal);
				// network becomes the purchase amount and balance the debit amount.
				voucherPurchase.setAmount(network);
				voucherPurchase.setDebitAmount(balance);

				// Gift purchases get the gifting purchase hint; all others get the plain purchase
				// hint.
				if (voucherPurchase.getIsGift()) {
					voucherPurchase.setHintPurchase(voucher.voucherDetails.hintPurchaseGifting);
				} else {
					voucherPurchase.setHintPurchase(voucher.voucherDetails.hintPurchase);
				}

				final VoucherConfirmation voucherConfirmation = new VoucherConfirmation(voucherPurchase);
                final VoucherFAMessage message = new VoucherFAMessage(voucherConfirmation);
                // The message must be saved before its insertedId is read on the next step.
                message.saveMessage(faMessenger);

                voucherPurchase.setFAMessageId(message.insertedId);
				// A single update writes every field set above, including the message id, back to
				// the stored purchase.
				voucherPurchaseDao.update(voucherPurchase);

                return voucherConfirmation;

			}
        });
	}

}
