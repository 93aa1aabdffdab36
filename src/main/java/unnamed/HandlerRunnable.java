package unnamed;

import android.os.Bundle;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.BindableView;

/**
 * Posted when TransferFragment's transfer id is bound: once a transfer was started, its
 * authorization is shown once (AuthorizationFragment in a dialog without cancel), whose result comes
 * back to the fragment under request code 210.
 */
public class HandlerRunnable implements Runnable {
    public final BindableView<?, ?> binding;
    public final Integer transferId;

    public HandlerRunnable(BindableView<?, ?> binding, Integer transferId) {
        this.binding = binding;
        this.transferId = transferId;
    }

    @Override
    public void run() {
        TransferFragment fragment = (TransferFragment) binding.mView;
        // the binding hands the id on again at each resume: the authorization is shown once
        String tag = "authorization-" + transferId;
        if (transferId == null || !fragment.isResumed() || fragment.requireActivity().isFinishing()
                || fragment.getFragmentManager().findFragmentByTag(tag) != null)
            return;
        TransferModel model = fragment.viewModel;
        Bundle args = new Bundle();
        args.putInt("extraAuthorizationPurpose", AuthorizationPurpose.MONEY_TRANSFER.ordinal());
        args.putInt("extraContextIdentifier", transferId);
        args.putInt("extraAuthorizationMethodSelected", AuthType.BEST_SIGN.ordinal());
        args.putParcelable("EXTRA_AUTHORIZATION_DEVICE", model.authorizationSign.getValue());
        // The trigger's finish actions become the buttons of the result screen.
        args.putIntArray("extraFinishActions", model.contactSource.getValue().finishActions);
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.contentClass = (Class<BaseFragment>) (Class) AuthorizationFragment.class;
        builder.contentArgs = args;
        builder.noCancel = true;
        builder.requestCode = 210;
        builder.showWithTag(fragment.getFragmentManager(), tag);
    }
}
