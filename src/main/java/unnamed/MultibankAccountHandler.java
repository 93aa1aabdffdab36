package unnamed;

import de.welnezo.finanzassistent.model.ThirdPartyAccount;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Applies received accounts of other banks (MULTIBANK_ACCOUNT) to the ThirdPartyAccount table,
 * keyed by object id.
 */
public class MultibankAccountHandler implements SyncCallbacks<BankDetails> {
    public final ThirdPartyAccountLookup lookup;

    public MultibankAccountHandler(ThirdPartyAccountLookup lookup) {
        this.lookup = lookup;
    }

    @Override
    public List<ActionPredicate> query(BankDetails data, DataCategory category, String objectId) {
        return Collections.emptyList();
    }

    /** Updates the account with this object id in place, or inserts a new one. */
    @Override
    public void save(String objectId, BankDetails data) {
        ThirdPartyAccount account = lookup.findByObjectId(objectId);
        boolean isNew = account == null;
        if (isNew) {
            account = new ThirdPartyAccount();
            account.setObjectId(objectId);
        }
        account.setBankName(data.getBankName());
        account.setBlzNumber(data.getBlz() != null ? data.getBlz() : data.getBankCode());
        account.setBicNumber(data.getBic());
        account.setCreatedAt(data.getCreatedAt() != null ? new Date(data.getCreatedAt()) : null);
        account.setCustomerId(data.getCustomerId());
        account.setCustomerIdHint(data.getCustomerIdTitle());
        account.setUserId(data.getUserId());
        account.setUserIdHint(data.getUserIdTitle());
        if (isNew) {
            lookup.thirdPartyAccountDao.insert(account);
        } else {
            lookup.thirdPartyAccountDao.update(account);
        }
    }

    @Override
    public void delete(String objectId) {
        ThirdPartyAccount account = lookup.findByObjectId(objectId);
        if (account != null) {
            lookup.thirdPartyAccountDao.delete(account);
        }
    }
}
