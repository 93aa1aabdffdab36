package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.ThirdPartyAccount;

/**
 * Asks whether the login at another bank given as "tp_id_key" is removed. A confirmation returns
 * RESULT_OK with the id under "tp_id_key"; the opener removes it (AccountRemovalTask). In dialog
 * mode the dialog's confirm button (2131296267) confirms, otherwise the screen's own button.
 */
public class DeleteThirdPartyFragment extends BaseFragment implements View.OnClickListener {
    public long thirdPartyAccountId = -1;
    public boolean dialogMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_delete_third_party;
        thirdPartyAccountId = getArguments().getLong("tp_id_key", -1);
        dialogMode = getArguments().getBoolean("is_in_dialog_mode_key", false);
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        ThirdPartyAccount account = App.get(AccountRepository.class).findThirdPartyAccount(thirdPartyAccountId);
        TextView text = findTypedViewInRoot(R.id.delete_third_party_text);
        text.setText(getString(R.string.delete_third_party_message, account == null ? "" : account.getBankName()));
        View confirm = findViewInRoot(R.id.delete_third_party_confirm);
        confirm.setVisibility(dialogMode ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(this);
    }

    @Override
    public boolean canHandleOption(int optionId) {
        if (optionId == 2131296267) {
            confirm();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        confirm();
    }

    public void confirm() {
        finishWithResult(Activity.RESULT_OK, new Intent().putExtra("tp_id_key", thirdPartyAccountId));
        finishHost();
    }
}
