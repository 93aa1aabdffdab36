package unnamed;

import android.os.Bundle;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.BindableView;

/**
 * Posted when TransactionDetailFragment's transition id changes: once a direct-debit return was
 * started, its authorization is shown (AuthorizationFragment in a dialog without cancel), whose
 * result comes back to the fragment under request code 911.
 */
public class TransitionIdRunnable implements Runnable {
    public final BindableView<?, ?> binding;
    public final Integer transitionId;

    public TransitionIdRunnable(BindableView<?, ?> binding, Integer transitionId) {
        this.binding = binding;
        this.transitionId = transitionId;
    }

    @Override
    public void run() {
        TransactionDetailFragment fragment = (TransactionDetailFragment) binding.mView;
        // the binding hands the id on again at each resume: the authorization is shown once
        String tag = "authorization-" + transitionId;
        if (transitionId == null || !fragment.isResumed() || fragment.getFragmentManager().findFragmentByTag(tag) != null)
            return;
        SavingTargetModel2 model = (SavingTargetModel2) fragment.viewModel;
        TransactionData transactionData = (TransactionData) model.selectedItem.getValue();
        Bundle args = new Bundle();
        args.putInt("extraAuthorizationPurpose", AuthorizationPurpose.RETURN_DEBIT.ordinal());
        args.putInt("extraContextIdentifier", transitionId);
        args.putInt("extraAuthorizationMethodSelected", AuthType.BEST_SIGN.ordinal());
        args.putParcelable("EXTRA_AUTHORIZATION_DEVICE", transactionData != null ? transactionData.authorization : null);
        // the result screen's one button: its code (not 2131821319, which keeps it open) closes the return screen
        args.putIntArray("extraFinishActions", new int[]{R.string.dialog_text_close});
        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
        builder.contentClass = (Class<BaseFragment>) (Class) AuthorizationFragment.class;
        builder.contentArgs = args;
        builder.noCancel = true;
        builder.requestCode = 911;
        builder.showWithTag(fragment.getFragmentManager(), tag);
    }
}
