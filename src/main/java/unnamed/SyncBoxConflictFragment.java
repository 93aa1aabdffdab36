/*
 * Fragment with no content view that settles a session conflict through its FormData view model,
 * which createViewModel builds from the SessionData argument. Each bound field works as a one-shot
 * signal: once set, it is reset, and for four of them the listener gets one callback and is then
 * cleared. A true flag opens the force-lock dialog. Its result arrives in onActivityResult, which
 * either submits a forced lock or sets confirmed; confirmed in turn reaches the listener as
 * onSessionExpired.
 */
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

public class SyncBoxConflictFragment extends BaseFragment {

    public static final String TAG = SyncBoxConflictFragment.class.getSimpleName();
    /**
     * Tag of the force-lock dialog in the child fragment manager; extraDataKey names the
     * SessionData argument.
     */
    public static final String forceLockDialogTag = SqlStatementExecutor.concat(TAG, ".SYNC_BOX_FORCE_LOCK_DIALOG_TAG");
    public static final String extraDataKey = SqlStatementExecutor.concat(TAG, ".extraData");

    public FormData viewModel;
    /**
     * Gets at most one outcome: each binding that calls it sets it to null afterwards, so later
     * signals are dropped until it is set again.
     */
    public SyncBoxCallback listener;

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // Several callbacks reassign this field from super.viewModel, so it is usable whichever of
        // them runs first.
        viewModel = (FormData) super.viewModel;
    }

    @Override
    public boolean isEnabled2() {
        // The answer comes from the SessionData stored by createViewModel.
        if (viewModel.selection.getValue2().isFlowFour()) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        viewModel = (FormData) super.viewModel;
        switch (requestCode) {
            // 1754 is the request code that showForceLockDialog gives its dialog, and the result
            // codes are the ids of its two buttons.
            case 1754:
                switch (resultCode) {
                    case 2131296268:
                        // Anmelden
                        App.get(SyncPreferences.class).revisionListener.enqueueFrom(viewModel.selection.getValue(), "SyncBox - session conflict", "Anmelden");
                        // Force-locks the repository for the stored session, and the outcome goes
                        // through ViewModelListener.
                        NetworkRequester.create(viewModel.selection.getValue2().userId).submit(viewModel.selection.getValue2().lockToken, true, new ViewModelListener(viewModel));
                        break;
                    // Setting confirmed fires its binding, which resets the field and calls the
                    // listener's onSessionExpired.
                    case 2131296266:
                        // Abbrechen
                        App.get(SyncPreferences.class).revisionListener.enqueueFrom(viewModel.selection.getValue(), "SyncBox - session conflict", "Abbrechen");
                        viewModel.confirmed.setValue2(true);
                        break;
                }
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume may run before any other callback has assigned the field, so it falls back to
        // super.viewModel here.
        if (viewModel == null) {
            viewModel = (FormData) super.viewModel;
        }
        viewModel.worker.dispatchState();
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        viewModel = (FormData) super.viewModel;

        binder.builder(viewModel.flag, new ReadOnlyBindableViewAdapter<Boolean, BaseFragment>(this) {
            @Override
            public void onValueInModelChanged(Boolean newModelValue) {
                if (ObjectUtils2.orDefault(newModelValue, false)) {
                    // The flag is reset to false before the dialog opens, so a later delivery of
                    // the same value does not open a second dialog.
                    viewModel.flag.setValue2(false);
                    showForceLockDialog();
                }
            }
        }).readOnly().build();

        binder.builder(viewModel.text, new ReadOnlyBindableViewAdapter<String, BaseFragment>(this) {
            @Override
            public void onValueInModelChanged(String newModelValue) {
                if (!TextUtils.isEmpty(newModelValue)) {
                    // An empty or null token is ignored; a real token is cleared from the model
                    // before the listener receives it.
                    viewModel.text.setValue2(null);
                    if (listener != null) {
                        listener.onTokenReceived(newModelValue);
                        listener = null;
                    }
                }
            }
        }).readOnly().build();

        // A true enabled value leads to onForceLogout, once, with the same reset-then-clear steps.
        binder.builder(viewModel.enabled, new ReadOnlyBindableViewAdapter<Boolean, BaseFragment>(this) {
            @Override
            public void onValueInModelChanged(Boolean newModelValue) {
                if (ObjectUtils2.orDefault(newModelValue, false)) {
                    viewModel.enabled.setValue2(null);
                    if (listener != null) {
                        listener.onForceLogout();
                        listener = null;
                    }
                }
            }
        }).readOnly().build();

        // confirmed is also set by one button in onActivityResult, which routes that choice to
        // onSessionExpired.
        binder.builder(viewModel.confirmed, new ReadOnlyBindableViewAdapter<Boolean, BaseFragment>(this) {
            @Override
            public void onValueInModelChanged(Boolean newModelValue) {
                if (ObjectUtils2.orDefault(newModelValue, false)) {
                    viewModel.confirmed.setValue2(null);
                    if (listener != null) {
                        listener.onSessionExpired();
                        listener = null;
                    }
                }
            }
        }).readOnly().build();

        // A true accepted value leads to onLockReleased. Like the bindings above, it resets to
        // null and drops the listener after one call.
        binder.builder(viewModel.accepted, new ReadOnlyBindableViewAdapter<Boolean, BaseFragment>(this) {
            @Override
            public void onValueInModelChanged(Boolean newModelValue) {
                if (ObjectUtils2.orDefault(newModelValue, false)) {
                    viewModel.accepted.setValue2(null);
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
        // The arguments must hold a SessionData under extraDataKey, because isEnabled2 and
        // onActivityResult read from the selection it fills.
        viewModel = new FormData();
        SessionData acccountId = getArguments().getParcelable(extraDataKey);
        viewModel.selection.setValue2(acccountId);
        return viewModel;
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        // No view is inflated; the fragment acts only through its bindings, its dialog and its
        // callbacks.
        return null;
    }

    private void showForceLockDialog() {
        GeneralPurposeDialog2.Builder builder = new GeneralPurposeDialog2.Builder();
        builder.titleRes = 2131821886;
        builder.messageRes = 2131821885;
        // The default button is the code that onActivityResult handles by setting confirmed.
        builder.defaultButtonId = 2131296266;
        builder.addButtonWithCode(2131296266, 2131821893);
        builder.addButtonWithCode(2131296268, 2131821894);
        builder.requestCode = 1754;
        builder.build().show(getChildFragmentManager(), forceLockDialogTag);

        // Runs the pending show transaction at once instead of leaving it queued.
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Each method matches one bound field: accepted, confirmed, enabled, and non-empty text.
     */
    public interface SyncBoxCallback {
        void onLockReleased();
        void onSessionExpired();
        void onForceLogout();
        void onTokenReceived(String finAPIToken);
    }
}
