/*
 * Form state for a third-party bank account. It holds bound values for bank name, account number
 * and sort order, plus plain fields for ids, codes, filter, paging and sync state. loadAccount
 * fills the bank name and account number from the stored ThirdPartyAccount. writeToParcel and the
 * private Parcel constructor copy a fixed subset of the fields in one matching order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.model.bind.EnumValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

import java.util.ArrayList;
import java.util.HashMap;

public class ThirdPartyAccountModel
implements Parcelable {
    public static final Parcelable.Creator<ThirdPartyAccountModel> CREATOR;
    public final StringValue accountNumber = new StringValue();
    public Long accountId;
    public String bankCode;
    public final StringValue bankName = new StringValue();
    public String bic;
    public BankDetails selectedAccount;
    public int sortMode;
    public KeyValueParcel filter;
    public HashMap<Long, ArrayList<String>> transactionsByAccount;
    /**
     * The sync state starts at IDLE.
     */
    public final EnumValue<SyncState> state = new EnumValue<>(SyncState.IDLE);
    public int pageSize = 1;
    public String currency;
    public String iban;
    public final IntegerValue sortOrder = new IntegerValue(0);

    static {
        CREATOR = new Parcelable.Creator<ThirdPartyAccountModel>(){

            @Override
            public ThirdPartyAccountModel createFromParcel(Parcel p) {
                return new ThirdPartyAccountModel(p);
            }

            @Override
            public ThirdPartyAccountModel[] newArray(int size) {
                return new ThirdPartyAccountModel[size];
            }
        };
    }

    public ThirdPartyAccountModel() {
    }

    /**
     * Does nothing for a null id or when the DAO finds no row; otherwise only bankName and
     * accountNumber change.
     */
    public final void loadAccount(Long id) {
        if (id == null) {
            return;
        }
        ThirdPartyAccount thirdPartyAccount = App.get(ThirdPartyAccountDao.class).load(id);
        if (thirdPartyAccount == null) {
            return;
        }
        this.bankName.setValue2(thirdPartyAccount.getBankName());
        // The account number stored is the text that ThirdPartyAccountUtils.describeUserIds builds
        // from the loaded account.
        this.accountNumber.setValue2(ThirdPartyAccountUtils.describeUserIds(thirdPartyAccount));
    }

    /**
     * Fields are written in the exact order the Parcel constructor reads them, so adding or moving
     * one needs the same change on both sides. selectedAccount, sortMode, transactionsByAccount,
     * state and pageSize are not written. A restored model therefore holds their initial values:
     * state IDLE, pageSize 1, sortMode 0 and null for the others.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        this.bankName.writeToParcel(parcel);
        this.accountNumber.writeToParcel(parcel);
        this.sortOrder.writeToParcel(parcel);
        parcel.writeParcelable(this.filter, flags);
        // writeValue carries the boxed Long including a null value, matching the readValue call in
        // the Parcel constructor.
        parcel.writeValue(this.accountId);
        parcel.writeString(this.bankCode);
        parcel.writeString(this.bic);
        parcel.writeString(this.currency);
        parcel.writeString(this.iban);
    }

    private ThirdPartyAccountModel(Parcel parcel) {
        this.bankName.readFromParcel(parcel);
        this.accountNumber.readFromParcel(parcel);
        this.sortOrder.readFromParcel(parcel);
        // The class loader of KeyValueParcel is passed so that readParcelable can create that
        // type.
        this.filter = (KeyValueParcel) parcel.readParcelable(KeyValueParcel.class.getClassLoader());
        this.accountId = (Long) parcel.readValue(Long.class.getClassLoader());
        this.bankCode = parcel.readString();
        this.bic = parcel.readString();
        this.currency = parcel.readString();
        this.iban = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public enum SyncState {
        IDLE,
        ACCOUNTS_IN_PROGRESS,
        TRANSACTIONS_IN_PROGRESS,
        ERROR;

    }

}
