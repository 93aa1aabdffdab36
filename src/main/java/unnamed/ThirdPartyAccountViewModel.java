package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State of the screen that walks through newly found logins at other banks one at a time: the
 * logins, the current one, the typed password and the two error displays. A submitted password
 * goes to the TokenHolder and openDetails asks the screen to open the import of that login.
 */
public class ThirdPartyAccountViewModel implements Parcelable {
    public static final Creator<ThirdPartyAccountViewModel> CREATOR = new Creator<ThirdPartyAccountViewModel>() {
        @Override
        public ThirdPartyAccountViewModel createFromParcel(Parcel in) {
            return new ThirdPartyAccountViewModel(in);
        }

        @Override
        public ThirdPartyAccountViewModel[] newArray(int size) {
            return new ThirdPartyAccountViewModel[size];
        }
    };

    public int refreshMode;
    public ArrayList<Long> tpaIds = new ArrayList<>();
    public HashMap<Long, ArrayList<String>> tpaIdToAccountIds;
    public ArrayList<ThirdPartyAccount> accounts = new ArrayList<>();
    public final IntegerValue currentIndex = new IntegerValue(0);
    public final BooleanValue dialogMode = new BooleanValue(Boolean.FALSE);
    public final StringValue accountId = new StringValue();
    public final StringValue bankName = new StringValue();
    public final StringValue accountDescription = new StringValue();
    public final StringValue password = new StringValue("");
    /** Whether there is a next login to skip to. */
    public final BooleanValue confirmEnabled = new BooleanValue(Boolean.FALSE);
    public final StringValue errorMessage = new StringValue();
    public final BooleanValue errorVisible = new BooleanValue(Boolean.FALSE);
    public final StringValue secondaryErrorMessage = new StringValue();
    public final BooleanValue secondaryErrorVisible = new BooleanValue(Boolean.FALSE);
    public final BooleanValue openDetails = new BooleanValue(Boolean.FALSE);

    public ThirdPartyAccountViewModel() {
    }

    public ThirdPartyAccountViewModel(Parcel in) {
        refreshMode = in.readInt();
        tpaIds = (ArrayList<Long>) in.readSerializable();
        tpaIdToAccountIds = (HashMap<Long, ArrayList<String>>) in.readSerializable();
        accounts = App.get(AccountRepository.class).findThirdPartyAccounts(tpaIds);
        currentIndex.readFromParcel(in);
        dialogMode.readFromParcel(in);
        accountId.readFromParcel(in);
        bankName.readFromParcel(in);
        accountDescription.readFromParcel(in);
        errorMessage.readFromParcel(in);
        errorVisible.readFromParcel(in);
        secondaryErrorMessage.readFromParcel(in);
        secondaryErrorVisible.readFromParcel(in);
        initialize();
    }

    public void initialize() {
        confirmEnabled.setValue2(currentIndex.getValue2() + 1 < accounts.size());
    }

    /** Shows the next login with an empty password. */
    public void moveToNext() {
        currentIndex.setValue2(currentIndex.getValue2() + 1);
        ThirdPartyAccount account = accounts.get(currentIndex.getValue2());
        bankName.setValue2(account.getBankName());
        accountDescription.setValue2(ThirdPartyAccountUtils.describeUserIds(account));
        password.setValue2("");
        initialize();
    }

    public void clearErrors() {
        errorVisible.setValue2(Boolean.FALSE);
        secondaryErrorVisible.setValue2(Boolean.FALSE);
    }

    /** Hands a typed password on to the import of the current login; an empty one is not sent. */
    public void submit(FragmentManager fragmentManager) {
        String typed = password.getValue2();
        if (typed == null || typed.isEmpty()) {
            return;
        }
        App.get(TokenHolder.class).setToken(typed);
        openDetails.setValue2(Boolean.TRUE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(refreshMode);
        dest.writeSerializable(tpaIds);
        dest.writeSerializable(tpaIdToAccountIds);
        currentIndex.writeToParcel(dest);
        dialogMode.writeToParcel(dest);
        accountId.writeToParcel(dest);
        bankName.writeToParcel(dest);
        accountDescription.writeToParcel(dest);
        errorMessage.writeToParcel(dest);
        errorVisible.writeToParcel(dest);
        secondaryErrorMessage.writeToParcel(dest);
        secondaryErrorVisible.writeToParcel(dest);
    }
}
