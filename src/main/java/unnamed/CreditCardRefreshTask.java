package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Loads the credit card account (accounts/cca) of one account on a DataImportJob: the account's own
 * answer updates it, another one is stored under it, and the answer's cards are stored under the card
 * account; optionally refreshes the card transactions afterwards.
 */
public class CreditCardRefreshTask extends BaseImportController {
    public final Konto account;
    public final boolean refreshTransactions;
    public final UserId userId;
    public volatile DataImportJob currentJob;

    public CreditCardRefreshTask(ImportTask task, Konto konto, boolean refreshTransactions) {
        super(task);
        this.account = konto;
        this.refreshTransactions = refreshTransactions;
        userId = task.intent.getParcelableExtra(DataImportService.USER_ID_KEY);
    }

    @Override
    public void execute() {
        LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
        LoginSessionManager2.CcaAccountRequest request =
                task.registerListener(sessionManager.new CcaAccountRequest(userId, account));
        currentJob = new DataImportJob(this, task, request);
        task.enqueueJob(currentJob);
    }

    public void handleResponse(CreditCardsResponse response) {
        if (!response.isSuccess()) {
            storage.setError(response.getMessage(), response.status.getCode(), null);
            storage.send();
            return;
        }
        if (response.getCreditCardAccount() == null) {
            return;
        }
        Konto obtained = AccountSyncService.createKonto(response.getCreditCardAccount(), userId.userId, null);
        Konto cardAccount = account;
        if (obtained.getKontoNr().equals(account.getKontoNr())) {
            // The account's own answer updates it: synced under itself it would be stored a second time.
            AccountSyncService.copyAccountFields(account, obtained);
            App.get(KontoDao.class).update(account);
        } else {
            contextService.syncAccounts(Collections.singletonList(obtained), userId.userId, false, account);
            cardAccount = App.get(AccountRepository.class).findByKontoNr(obtained.getKontoNr());
        }
        // The cards are stored under their card account (the card import of syncAccounts).
        List<Konto> cards = new ArrayList<>();
        if (response.getCreditCards() != null) {
            for (MbsCreditCard card : response.getCreditCards()) {
                cards.add(createCard(card));
            }
        }
        contextService.syncAccounts(cards, userId.userId, false, cardAccount);
        if (refreshTransactions) {
            contextService.startRefreshAccounts(task, contextService.getCreditCardAccounts(userId), true, null);
        }
    }

    /**
     * A card as the row that stands for it: the card number is its account number and the card
     * account's number its credit card account number, as the card's transactions request sends them.
     */
    static Konto createCard(MbsCreditCard card) {
        Konto konto = new Konto();
        konto.setKontoNr(card.getCreditCardNumber());
        konto.setKreditkartenKontoNr(card.getCreditCardAccountNumber());
        konto.setKontotyp(card.getProductName());
        konto.setProductType(card.getProductType());
        konto.setSaldo(card.getBalance() == null ? null : card.getBalance().doubleValue());
        konto.setMaxTageUmsaetze(card.getTransactionIntervalSize() == null ? null : card.getTransactionIntervalSize().shortValue());
        konto.setIconName(card.getIconName());
        konto.setKontoinhaber(card.getOwnerName());
        konto.setIsVirtualizable(card.getVirtualizable());
        konto.setColor(card.getColor());
        konto.setCategory(card.getCategory());
        return konto;
    }
}
