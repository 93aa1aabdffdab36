package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

/**
 * State of the PIN screen of a login at another bank: the login, the typed PIN, whether it is
 * saved, the pending confirm and lock-screen requests and the two error displays (the inline
 * message and the retry overlay). The PIN itself is not parcelled.
 */
public class ThirdPartyPinViewModel implements Parcelable {
    public static final Creator<ThirdPartyPinViewModel> CREATOR = new Creator<ThirdPartyPinViewModel>() {
        @Override
        public ThirdPartyPinViewModel createFromParcel(Parcel in) {
            return new ThirdPartyPinViewModel(in);
        }

        @Override
        public ThirdPartyPinViewModel[] newArray(int size) {
            return new ThirdPartyPinViewModel[size];
        }
    };

    public ThirdPartyAccount account;
    public final StringValue bankName = new StringValue();
    public final StringValue userLogin = new StringValue();
    public final StringValue pinText = new StringValue();
    public final BooleanValue pinValid = new BooleanValue(Boolean.FALSE);
    public final BooleanValue savePinEnabled = new BooleanValue(Boolean.FALSE);
    /** True when a stored PIN was loaded, so saving was on when the screen opened. */
    public final BooleanValue savePinChecked = new BooleanValue(Boolean.FALSE);
    public final BooleanValue confirmRequested = new BooleanValue(Boolean.FALSE);
    public final BooleanValue securityPromptRequested = new BooleanValue(Boolean.FALSE);
    public final BooleanValue errorVisible = new BooleanValue(Boolean.FALSE);
    public final StringValue statusMessage = new StringValue();
    public final BooleanValue errorShown = new BooleanValue(Boolean.FALSE);
    public final StringValue errorText = new StringValue();

    public ThirdPartyPinViewModel() {
    }

    public ThirdPartyPinViewModel(Parcel in) {
        Long accountId = (Long) in.readValue(Long.class.getClassLoader());
        account = accountId == null ? null : App.get(ThirdPartyAccountDao.class).load(accountId);
        bankName.readFromParcel(in);
        userLogin.readFromParcel(in);
        savePinEnabled.readFromParcel(in);
        savePinChecked.readFromParcel(in);
        errorVisible.readFromParcel(in);
        statusMessage.readFromParcel(in);
        errorShown.readFromParcel(in);
        errorText.readFromParcel(in);
    }

    /** Hides the inline message and, when it shows, the retry overlay. */
    public void clearError() {
        errorVisible.setValue2(Boolean.FALSE);
        if (Boolean.TRUE.equals(errorShown.getValue2())) {
            errorShown.setValue2(Boolean.FALSE);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(account == null ? null : account.getId());
        bankName.writeToParcel(dest);
        userLogin.writeToParcel(dest);
        savePinEnabled.writeToParcel(dest);
        savePinChecked.writeToParcel(dest);
        errorVisible.writeToParcel(dest);
        statusMessage.writeToParcel(dest);
        errorShown.writeToParcel(dest);
        errorText.writeToParcel(dest);
    }
}
