/*
 * Deferred step that opens the BestSign authorization for a CCA charge, with the charge id as
 * context. Once it launches, it marks the view model busy.
 */
package unnamed;

import android.os.Bundle;

import de.welnezo.finanzassistent.core.App;

public class ScaChargeDialogTask implements Runnable {

    public final CcaChargeFragment.FragmentHandle holder;
    public final Integer contextId;

    public ScaChargeDialogTask (CcaChargeFragment.FragmentHandle h, Integer cid) {
        holder = h;
        contextId = cid;
    }

    @Override
    public void run () {
        CcaChargeFragment fragment = holder.fragment;
        // Does nothing when the fragment is no longer resumed or there is no context id to
        // authorize.
        if (!fragment.isResumed() || contextId == null)
            return;

        CcaChargeFragment.ChargeModel vm = fragment.getViewModel();
        // busy is set true right after launching, so a repeat run before it is cleared returns
        // here instead of opening a second authorization.
        if (vm.busy.getValue2())
            return;

        int intValue = contextId;
        Bundle bundle = new Bundle();
        int launchMode = BestSignAuthorization.launchMode;
        bundle.putInt("extraAuthorizationPurpose", AuthorizationPurpose.CCA_CHARGE.ordinal());
        bundle.putInt("extraContextIdentifier", intValue);
        bundle.putInt("extraAuthorizationMethodSelected", AuthType.BEST_SIGN.ordinal());
        bundle.putIntArray("extraFinishActions", new int[]{R.string.button_to_login});
        BsDialogParameters.Builder dialogBuilder = new BsDialogParameters.Builder();
        // The dialog message is loaded from an app string resource by its id.
        dialogBuilder.message = App.instance.getString(2131820803);
        bundle.putParcelable("extraBsDialogParameters", new BsDialogParameters(dialogBuilder, null));
        BestSignAuthorization.startForResult(fragment, bundle, 52);

        vm.busy.setValue2(true);
    }
}
