package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;
import de.welnezo.finanzassistent.model.ThirdPartyData;

/**
 * Helpers for refreshing the login of an account at another bank.
 */
public final class ThirdPartyAccountUtils {

    private ThirdPartyAccountUtils() {
    }

    /**
     * Decrypts the PIN that AccountSyncService.storeEncryptedPin stored for the login and puts it
     * into the TokenHolder, unless a PIN just typed for it is there already (the PIN screens put it
     * there before they start the import of that login; the import takes each login's PIN out
     * again when it is done with the login). False when there is none or it cannot be decrypted.
     */
    public static boolean restoreStoredPin(ThirdPartyAccount account) {
        if (App.get(TokenHolder.class).getToken() != null) {
            return true;
        }
        ThirdPartyData data = account.getThirdPartyData();
        if (data == null || data.getEncryptedPin() == null) {
            return false;
        }
        String pin = new RsaKeyHelper("tp_key_store_alias").decrypt(data.getEncryptedPin());
        if (pin == null) {
            return false;
        }
        App.get(TokenHolder.class).setToken(pin);
        return true;
    }

    public static BankDetails createBankInfo(ThirdPartyAccount account) {
        return new ThirdPartyAccountMapper().convert(account);
    }

    /** The login's user id, after the bank's label for it when there is one. */
    public static String describeUserLogin(ThirdPartyAccount account) {
        return describe(account.getUserIdHint(), account.getUserId());
    }

    /** The user id and, when the login has one, the customer id, each after its label. */
    public static String describeUserIds(ThirdPartyAccount account) {
        String text = describeUserLogin(account);
        if (!TextUtils.isEmpty(account.getCustomerId())) {
            text += ", " + describe(account.getCustomerIdHint(), account.getCustomerId());
        }
        return text;
    }

    private static String describe(String label, String value) {
        return TextUtils.isEmpty(label) ? value : label + ": " + value;
    }

    /**
     * Saving the PIN needs a secured lock screen: when saving is switched on without one, a dialog
     * (request 608) offers the security settings (result 2131296259) or not to save (2131296262).
     */
    public static void showLockScreenPrompt(FragmentManager fragmentManager, boolean savePin) {
        KeyguardManager keyguard = (KeyguardManager) App.instance.getSystemService(Context.KEYGUARD_SERVICE);
        if (!savePin || keyguard.isKeyguardSecure()) {
            return;
        }
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.titleRes = R.string.third_party_lock_screen_title;
        builder.messageRes = R.string.third_party_lock_screen_message;
        builder.requestCode = 608;
        builder.cancelCodeDefault = 2131296262;
        builder.addButtonWithCode(2131296259, R.string.third_party_lock_screen_settings);
        builder.addButtonWithCode(2131296262, R.string.cancel);
        builder.showWithTag(fragmentManager, "LOCK_SCREEN_PROMPT");
    }
}
