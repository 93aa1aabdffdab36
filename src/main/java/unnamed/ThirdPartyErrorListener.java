package unnamed;

import android.os.Bundle;
import android.view.View;

import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;

/**
 * The "change PIN" button of an account's error popup: closes the popup and opens the PIN screen
 * of the login at the other bank, like the account menu's "change PIN" (request 1005).
 */
public class ThirdPartyErrorListener implements View.OnClickListener {
    public final AccountListFragment fragment;
    public final long thirdPartyAccountId;
    /** The account's own id at the other bank. */
    public final String accountId;

    public ThirdPartyErrorListener(AccountListFragment fragment, long thirdPartyAccountId, String accountId) {
        this.fragment = fragment;
        this.thirdPartyAccountId = thirdPartyAccountId;
        this.accountId = accountId;
    }

    @Override
    public void onClick(View v) {
        fragment.hidePopup();
        Bundle args = new Bundle();
        args.putLong("tpa_id_key", thirdPartyAccountId);
        fragment.getActivity().startActivityForResult(
                SingleFragmentHostNoTitleActivity.createIntent(fragment.getActivity(), ThirdPartyPinFragment.class, args), 1005);
    }
}
