package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.login.LoginActivity;

/**
 * Dialog content that shows a message and a single OK button, which raises the session-expired
 * broadcast.
 */
public class LogoutConfirmDialogFragment extends BaseFragment {
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    public String message;

    @Override
    public boolean canHandleOption(int i) {
        // Only the positive button broadcasts. Every id reports as handled.
        if (i == R.id.dialog_stringbox_positive) {
            LoginActivity.sendSessionExpiredBroadcast(false);
        }
        return true;
    }

    public static void showDialog(FragmentManager fragmentManager, String message, String title) {
        Bundle bundle = new Bundle();
        // The key literal must stay equal to ARG_MESSAGE, which onCreate reads.
        bundle.putString("ARG_MESSAGE", message);
        GeneralPurposeDialog2.Builder newBuilder = GeneralPurposeDialog2.newBuilder();
        // Null or empty titles keep the builder's default title.
        if (!TextUtils.isEmpty(title)) {
            newBuilder.title = title;
        }
        newBuilder.contentClass = (Class<BaseFragment>) (Class) LogoutConfirmDialogFragment.class;
        newBuilder.contentArgs = bundle;
        // Cannot be dismissed by cancelling, so the OK button is the only way out.
        newBuilder.noCancel = true;
        newBuilder.build().show(fragmentManager, "LOGOUT_CONFIRM_DIALOG_TAG");
    }

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        ((TextView) findTypedViewInRoot(R.id.fragment_dialogtext)).setText(this.message);
        GeneralPurposeDialog.DialogButton button = dialogHost.addButton(R.id.dialog_stringbox_positive);
        button.text = getString(R.string.common_ok);
        dialogHost.refreshContent();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        layoutResId = R.layout.fragment_logout_confirm;
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.message = arguments.getString(ARG_MESSAGE);
        }
    }
}
