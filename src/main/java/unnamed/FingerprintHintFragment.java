/*
 * Shows one onboarding hint title per page. onCreate reads the page position and a flag from the
 * arguments and sets the layout, and onRestoreExtraState later uses both values to pick the title
 * string.
 */
package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.BaseFragment;

public class FingerprintHintFragment extends BaseFragment {

    public int pagePosition;
    public boolean bestSignFingerprint;

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        TextView hintView = (TextView) findTypedViewInRoot(R.id.fragment_fingerprint_hint_title);
        int id = 0;
        // Only positions 0, 1 and 2 select a string. The flag matters only for position 1, where
        // false picks the _fda variant.
        switch (pagePosition) {
            case 0:
                id = R.string.onboarding_keychain_tab_firstpage;
                break;
            case 1:
                id = bestSignFingerprint ?
                        R.string.onboarding_keychain_tab_secondpage_1 :
                        R.string.onboarding_keychain_tab_secondpage_1_fda;
                break;
            case 2:
                id = R.string.onboarding_keychain_tab_thirdpage;
                break;
        }
        hintView.setText(getString(id));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            // The key spelling must match the sender's exactly. Without arguments, both fields
            // keep 0 and false.
            pagePosition = args.getInt("PagePostion", 0);
            bestSignFingerprint = args.getBoolean("BestsignFingerprint");
        }
        layoutResId = R.layout.fragment_fingerprint_hint;
    }
}
