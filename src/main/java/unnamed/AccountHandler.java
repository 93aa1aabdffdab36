package unnamed;

import android.text.TextUtils;

import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Applies received accounts (ACCOUNT) to the Konto table, keyed by object id. An account of another
 * bank waits until that bank's MULTIBANK_ACCOUNT record is stored.
 */
public class AccountHandler implements SyncCallbacks<AccountData> {
    public final KontoStore accounts;
    public final ThirdPartyAccountLookup thirdPartyAccounts;

    public AccountHandler(KontoStore accounts, ThirdPartyAccountLookup thirdPartyAccounts) {
        this.accounts = accounts;
        this.thirdPartyAccounts = thirdPartyAccounts;
    }

    @Override
    public List<ActionPredicate> query(AccountData data, DataCategory category, String objectId) {
        if (!TextUtils.isEmpty(data.thirdPartyAccount) && thirdPartyAccounts.findByObjectId(data.thirdPartyAccount) == null) {
            return Collections.<ActionPredicate>singletonList(new ValidationIssue(data.thirdPartyAccount, DataCategory.MULTIBANK_ACCOUNT));
        }
        return Collections.emptyList();
    }

    /**
     * Updates the account with this object id in place, or inserts a new one. Fields the sync does
     * not carry (login flags, status, transfer limits) keep their stored values.
     */
    @Override
    public void save(String objectId, AccountData data) {
        Konto konto = accounts.find(objectId);
        boolean isNew = konto == null;
        if (isNew) {
            konto = new Konto();
            konto.setObjectId(objectId);
        }
        konto.setBankname(data.bankName);
        konto.setBlz(data.blz);
        konto.setIbanNumber(data.ibanNumber);
        konto.setIconName(data.iconName);
        konto.setIsAktiv(data.isActive);
        konto.setKontoinhaber(data.accountHolder);
        konto.setKontoNr(data.accountNumber);
        konto.setKontotyp(data.accountType);
        konto.setKreditkartenKontoNr(data.creditCardAccountNumber);
        konto.setLetzteAktualisierung(data.lastBalanceUpdate != null ? new Date(data.lastBalanceUpdate) : null);
        konto.setMaxTageUmsaetze(data.maxDaysOfBalanceLine != null ? Short.valueOf(data.maxDaysOfBalanceLine.shortValue()) : null);
        konto.setName(data.name);
        konto.setSaldo(AmountFormatter.fromBigDecimal(data.balance));
        konto.setOrder(data.order);
        konto.setBic(data.bic);
        konto.setSupportsSavingTargets(data.supportsSavingTargets);
        konto.setIsActiveSavingAccount(data.isActiveSavingAccount);
        konto.setIsWritable(data.isWritable);
        konto.setCreditLimit(AmountFormatter.fromBigDecimal(data.creditLimit));
        konto.setProductType(data.productType);
        konto.setTotalReservedExpenses(AmountFormatter.fromBigDecimal(data.totalReservedExpenses));
        konto.setAccountId(data.accountId);
        ThirdPartyAccount thirdPartyAccount = TextUtils.isEmpty(data.thirdPartyAccount) ? null
                : thirdPartyAccounts.findByObjectId(data.thirdPartyAccount);
        konto.setThirdPartyAccountId(thirdPartyAccount != null ? thirdPartyAccount.getId() : null);
        if (isNew) {
            accounts.kontoDao.insert(konto);
        } else {
            accounts.kontoDao.update(konto);
        }
    }

    @Override
    public void delete(String objectId) {
        Konto konto = accounts.find(objectId);
        if (konto != null) {
            accounts.kontoDao.delete(konto);
        }
    }
}
