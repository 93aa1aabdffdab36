package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Konto;

/**
 * Asks whether the account given as "ACCOUNT_KEY" becomes the main account. A confirmation returns
 * RESULT_OK with the id under "ACCOUNT_KEY"; the opener makes the change (AccountSyncTask).
 */
public class SetMainAccountFragment extends BaseFragment implements View.OnClickListener {
    public long accountId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_set_main_account;
        setTitleRes(R.string.set_main_account_title);
        accountId = getArguments().getLong("ACCOUNT_KEY", -1);
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        Konto account = App.get(AccountRepository.class).findById(accountId);
        TextView text = findTypedViewInRoot(R.id.set_main_account_text);
        text.setText(getString(R.string.set_main_account_message, account == null ? "" : account.getDisplayName()));
        findViewInRoot(R.id.set_main_account_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finishWithResult(Activity.RESULT_OK, new Intent().putExtra("ACCOUNT_KEY", accountId));
        finishHost();
    }
}
