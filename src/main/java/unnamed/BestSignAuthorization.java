package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Opens the BestSign authorization (AuthorizationFragment in a dialog without cancel) for the
 * arguments given; its result comes back to the fragment's host under the request code.
 */
public class BestSignAuthorization {
    public static int launchMode;

    public static void startForResult(Fragment fragment, Bundle args, int requestCode) {
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.contentClass = (Class<BaseFragment>) (Class) AuthorizationFragment.class;
        builder.contentArgs = args;
        builder.noCancel = true;
        builder.requestCode = requestCode;
        builder.showDefault(fragment.getFragmentManager());
    }
}
