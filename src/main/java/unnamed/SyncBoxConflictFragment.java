package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;

/**
 * Fragment without a view, since onCreateView returns null. It asks about a session conflict and
 * reports the outcome to its listener once.
 */
public class SyncBoxConflictFragment extends BaseFragment {

    public static final String TAG = SyncBoxConflictFragment.class.getSimpleName();
    public static final String forceLockDialogTag = Keys.concat(TAG, ".SYNC_BOX_FORCE_LOCK_DIALOG_TAG");
    public static final String extraDataKey = Keys.concat(TAG, ".extraData");

    public FormData viewModel;
    public SyncBoxCallback listener;

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // The model is cast again in each entry point, because any of them may run before the
        // others.
        viewModel = (FormData) super.viewModel;
    }

    @Override
    public boolean isSessionConflict() {
        // True only when the stored session is the current one.
        if (viewModel.sessionData.getValue2().isCurrentSession()) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        viewModel = (FormData) super.viewModel;
        switch (requestCode) {
            // The request code and both button ids match those set in showForceLockDialog.
            case 1754:
                switch (resultCode) {
                    case 2131296268:
                        // Anmelden
                        App.get(SyncPreferences.class).tracker.trackDialogAction(viewModel.sessionData.getValue(), "SyncBox - session conflict", "Anmelden");
                        // Force-locks the account for the stored session, and the outcome goes
                        // through ForceLockCallback.
                        SyncBoxClient.forSession(viewModel.sessionData.getValue2().sessionId).forceLock(viewModel.sessionData.getValue2().accountId, true, new ForceLockCallback(viewModel));
                        break;
                    case 2131296266:
                        // Abbrechen
                        App.get(SyncPreferences.class).tracker.trackDialogAction(viewModel.sessionData.getValue(), "SyncBox - session conflict", "Abbrechen");
                        // Cancelling marks the session as expired, and the binding below turns
                        // that into onSessionExpired.
                        viewModel.sessionExpired.setValue2(true);
                        break;
                }
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel == null) {
            viewModel = (FormData) super.viewModel;
        }
        // The force-lock task is resumed on every resume, not only the first.
        viewModel.forceLockTask.resume();
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        viewModel = (FormData) super.viewModel;

        // Each binding resets its trigger before acting, so one value fires only once. This one
        // resets to false, while the others reset to null.
        binder.builder(viewModel.forceLockDialogRequested, new ReadOnlyBindableViewAdapter<Boolean>(this) {
            @Override
            public void onValueInModelChanged(Boolean newModelValue) {
                if (ObjectUtils2.orDefault(newModelValue, false)) {
                    viewModel.forceLockDialogRequested.setValue2(false);
                    showForceLockDialog();
                }
            }
        }).readOnly().build();

        binder.builder(viewModel.token, new ReadOnlyBindableViewAdapter<String>(this) {
            @Override
            public void onValueInModelChanged(String newModelValue) {
                // A null or empty token is ignored and the listener stays set.
                if (!TextUtils.isEmpty(newModelValue)) {
                    viewModel.token.setValue2(null);
                    if (listener != null) {
                        listener.onTokenReceived(newModelValue);
                        // The listener is cleared after any callback, so at most one callback
                        // reaches it in total.
                        listener = null;
                    }
                }
            }
        }).readOnly().build();

        binder.builder(viewModel.forceLogout, new ReadOnlyBindableViewAdapter<Boolean>(this) {
            @Override
            public void onValueInModelChanged(Boolean newModelValue) {
                if (ObjectUtils2.orDefault(newModelValue, false)) {
                    viewModel.forceLogout.setValue2(null);
                    if (listener != null) {
                        listener.onForceLogout();
                        listener = null;
                    }
                }
            }
        }).readOnly().build();

        binder.builder(viewModel.sessionExpired, new ReadOnlyBindableViewAdapter<Boolean>(this) {
            @Override
            public void onValueInModelChanged(Boolean newModelValue) {
                if (ObjectUtils2.orDefault(newModelValue, false)) {
                    viewModel.sessionExpired.setValue2(null);
                    if (listener != null) {
                        listener.onSessionExpired();
                        listener = null;
                    }
                }
            }
        }).readOnly().build();

        binder.builder(viewModel.lockReleased, new ReadOnlyBindableViewAdapter<Boolean>(this) {
            @Override
            public void onValueInModelChanged(Boolean newModelValue) {
                if (ObjectUtils2.orDefault(newModelValue, false)) {
                    viewModel.lockReleased.setValue2(null);
                    if (listener != null) {
                        listener.onLockReleased();
                        listener = null;
                    }
                }
            }
        }).readOnly().build();
    }

    @Override
    public Parcelable createViewModel() {
        // Returns a new model that holds only the session data from the arguments. Every other
        // field starts fresh.
        viewModel = new FormData();
        SessionData acccountId = getArguments().getParcelable(extraDataKey);
        viewModel.sessionData.setValue2(acccountId);
        return viewModel;
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    private void showForceLockDialog() {
        GeneralPurposeDialog2.Builder builder = new GeneralPurposeDialog2.Builder();
        builder.titleRes = 2131821886;
        builder.messageRes = 2131821885;
        builder.defaultButtonId = 2131296266;
        builder.addButtonWithCode(2131296266, 2131821893);
        builder.addButtonWithCode(2131296268, 2131821894);
        // Must equal the code handled in onActivityResult.
        builder.requestCode = 1754;
        builder.build().show(getChildFragmentManager(), forceLockDialogTag);

        getChildFragmentManager().F();
    }

    /**
     * At most one of these is called per fragment, because the listener is cleared after the first
     * call.
     */
    public interface SyncBoxCallback {
        void onLockReleased();
        void onSessionExpired();
        void onForceLogout();
        void onTokenReceived(String finAPIToken);
    }
}
