/*
 * Adapts an authorization fragment to voucher purchases. A static helper fills its arguments, and
 * applyState turns end states into dialogs before falling back to the parent. Cancelled, too-late,
 * no-network and unknown outcomes each get a one-button dialog with request code 230 through
 * showDialog. showDialog shows a dialog only while the fragment is resumed, and only once per
 * state name. onCreate reports RESULT_CANCELED with no data as soon as the fragment is created.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import de.welnezo.finanzassistent.core.App;

public class VoucherAuthFragment extends AuthorizationFragment {
    public static final int NONE = 0;

    /**
     * Purpose and method are stored as enum ordinals, so reordering AuthorizationPurpose or
     * AuthType changes the stored values; the single finish action is one resource id.
     */
    public static void putAuthorizationArgs(Bundle args, int contextIdentifier, OrderItem orderItem) {
        args.putInt("extraAuthorizationPurpose", AuthorizationPurpose.VOUCHER_PURCHASE.ordinal());
        args.putInt("extraContextIdentifier", contextIdentifier);
        args.putInt("extraAuthorizationMethodSelected", AuthType.BEST_SIGN.ordinal());
        args.putParcelable("EXTRA_AUTHORIZATION_DEVICE", orderItem);
        int[] finishReasons = new int[1];
        finishReasons[0] = 2131822165;
        args.putIntArray("extraFinishActions", finishReasons);
    }

    @Override
    public void applyState(NamedItem state) {
        // The order-placing state (of a purchase or a gift) gets a state dialog, not the
        // request-code dialogs below. clearStateDialogs must match this split.
        if (state == VoucherStep.VOUCHER_ORDER_LOADING) {
            showStateDialog(state);
            return;
        }
        // Cancelled and too-late dialogs share icon, button and request code; only title and
        // message differ.
        if (state == AuthorizationStatus.END_CANCELLED) {
            GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
            builder.titleRes = 2131822105;
            builder.messageRes = 2131822104;
            builder.iconRes = 2131231013;
            builder.addButtonWithCode(2131821319, 2131822109);
            builder.requestCode = 230;
            showDialog(state, builder.build());
            return;
        }
        if (state == AuthorizationStatus.END_CANCELLED_TOO_LATE) {
            GeneralPurposeDialog2.Builder tooLateBuilder = GeneralPurposeDialog2.newBuilder();
            tooLateBuilder.titleRes = 2131822107;
            tooLateBuilder.messageRes = 2131822106;
            tooLateBuilder.iconRes = 2131231013;
            tooLateBuilder.addButtonWithCode(2131821319, 2131822109);
            tooLateBuilder.requestCode = 230;
            showDialog(state, tooLateBuilder.build());
            return;
        }
        if (state == AuthorizationStatus.END_NO_NETWORK) {
            showGenericError(state);
            return;
        }
        // An unknown ending shows its own dialog when a connection exists; without one it falls
        // back to the generic error, as END_NO_NETWORK does.
        if (state == AuthorizationStatus.END_UNKNOWN) {
            if (App.get(ViewUtils.class).hasConnection()) {
                GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                builder.titleRes = 2131822131;
                builder.messageRes = 2131822130;
                builder.addButtonWithCode(2131821319, 2131822109);
                builder.requestCode = 230;
                showDialog(state, builder.build());
                return;
            }
            showGenericError(state);
            return;
        }
        // Every state not matched above is handled by the parent.
        super.applyState(state);
    }

    @Override
    public void clearStateDialogs(NamedItem state) {
        if (state == VoucherStep.VOUCHER_ORDER_LOADING) {
            removeStateDialog(state);
        } else {
            super.clearStateDialogs(state);
        }
    }

    @Override
    @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.UI)
    public void onStateEvent(Event3 component) {
        // Forwards unchanged; the override only adds the Dispatch annotation with
        // ThreadModeAsRegistered.UI.
        super.onStateEvent(component);
    }

    public final void showDialog(NamedItem state, GeneralPurposeDialog2 dialog) {
        // The state's name serves as the fragment tag, so a second request for the same state is
        // ignored while its dialog is shown.
        String tag = state.name();
        int defaultValue = Constants2.DEFAULT_VALUE;
        // When the fragment is not resumed, the dialog is dropped, not queued, and updateState is
        // not called.
        if (isResumed()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            if (!isFragmentShown(fragmentManager, tag)) {
                dialog.show(fragmentManager, tag);
                // Commits the show at once, so the tag is already present for the next
                // isFragmentShown check before updateState runs.
                fragmentManager.executePendingTransactions();
                this.updateState(state);
            }
        }
    }

    /**
     * Shared fallback dialog for the no-network case and for an unknown ending without connection.
     */
    public final void showGenericError(NamedItem state) {
        GeneralPurposeDialog2.Builder errorBuilder = GeneralPurposeDialog2.newBuilder();
        errorBuilder.titleRes = 2131822110;
        errorBuilder.messageRes = 2131822108;
        errorBuilder.addButtonWithCode(2131821319, 2131822109);
        errorBuilder.requestCode = 230;
        showDialog(state, errorBuilder.build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliverResult(Activity.RESULT_CANCELED, null);
    }
}
