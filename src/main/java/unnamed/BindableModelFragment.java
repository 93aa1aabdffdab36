/*
 * Fragment with no content view that watches six Boolean flags on its TransferEntryState view
 * model and turns each one into a one-shot signal for a sync flow. createViewModel builds the view
 * model around the session Parcelable taken from the arguments. The fragment reads it back from
 * the base class on restore, resume and bind. When a flag becomes true, its handler resets the
 * flag to null. If a listener is set, the handler then casts it to UserFlowFragment.SyncCallbacks,
 * removes the info fragment, stops syncing on the listener's SyncBoxState, moves that state
 * forward and drops the listener.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;

import java.util.Objects;

public class BindableModelFragment extends BaseFragment {
    /**
     * Bundle key for the session Parcelable. The static block builds it as TAG plus ".extraData",
     * giving "BindableModelFragment.extraData".
     */
    public static final String EXTRA_DATA_KEY;
    public static final String TAG;
    /**
     * Cached cast of the base class view model. It is read back from the base class on restore,
     * resume and bind, because it can still be null before those run.
     */
    public TransferEntryState viewModel;
    /**
     * Set from outside and must be a UserFlowFragment.SyncCallbacks, because every flag handler
     * casts it to that type. Any handler that runs clears it.
     */
    public ResultListener listener;
    
    @Override
    public void onRestoreExtraState(final Bundle bundle) {
        this.viewModel = (TransferEntryState)super.viewModel;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        final TransferEntryState current = this.viewModel;
        if (current == null) {
            this.viewModel = (TransferEntryState)super.viewModel;
        }
        // Sends the controller's current state again on every resume. This needs the base class
        // view model to exist by this point, since the field is only refilled from there.
        this.viewModel.controller.dispatchState();
    }
    
    @Override
    public View inflateContentView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        // Returning null leaves the fragment without any view of its own; it acts only through its
        // bindings.
        return null;
    }
    
    @Override
    public void onBindViewModel(final UiBinder uiBinder) {
        this.viewModel = (TransferEntryState)super.viewModel;
        // This flag sends the sync box to step 2 and then rechecks its sync state.
        uiBinder.builder(this.viewModel.firstFlag, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object o) {
                // A null value counts as false, so if resetting the flag to null notifies again,
                // this branch is not re-entered.
                if (ObjectUtils2.booleanOrDefault((Boolean)o, false)) {
                    final int defaultValue = Constants2.DEFAULT_VALUE;
                    // Consuming the flag before acting makes it a one-shot signal; a new true
                    // value is needed to fire it again.
                    BindableModelFragment.this.viewModel.firstFlag.setValue2(null);
                    if (BindableModelFragment.this.listener != null) {
                        final UserFlowFragment.SyncCallbacks listener = (UserFlowFragment.SyncCallbacks)BindableModelFragment.this.listener;
                        listener.fragment.removeFragmentByTag(UserFlowFragment.INFO_FRAGMENT_TAG);
                        final SyncBoxState syncBoxState = listener.viewModel;
                        // Fails fast with NullPointerException if the callbacks carry no view
                        // model.
                        Objects.requireNonNull(syncBoxState);
                        syncBoxState.isSyncing.setValue2(false);
                        syncBoxState.step.setValue2(2);
                        syncBoxState.checkSyncState();
                        // Dropping the listener means only the first flag to fire reaches it.
                        // Flags that fire later only reset themselves until a new listener is set.
                        BindableModelFragment.this.listener = null;
                    }
                }
            }
        }).readOnly().build();
        // The next step depends on the sync box. In flow four the result is shown at once;
        // otherwise a FlagResetTask over the same state is run through syncAndRun.
        uiBinder.builder(this.viewModel.secondFlag, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object o) {
                if (ObjectUtils2.booleanOrDefault((Boolean)o, false)) {
                    final int defaultValue = Constants2.DEFAULT_VALUE;
                    BindableModelFragment.this.viewModel.secondFlag.setValue2(null);
                    if (BindableModelFragment.this.listener != null) {
                        final UserFlowFragment.SyncCallbacks listener = (UserFlowFragment.SyncCallbacks)BindableModelFragment.this.listener;
                        listener.fragment.removeFragmentByTag(UserFlowFragment.INFO_FRAGMENT_TAG);
                        final SyncBoxState syncBoxState = listener.viewModel;
                        Objects.requireNonNull(syncBoxState);
                        syncBoxState.isSyncing.setValue2(false);
                        if (syncBoxState.getSyncBox().isFlowFour()) {
                            syncBoxState.showResult();
                        }
                        else {
                            syncBoxState.syncAndRun(new FlagResetTask(syncBoxState));
                        }
                        BindableModelFragment.this.listener = null;
                    }
                }
            }
        }).readOnly().build();
        // The third and fourth flags end the same way, by showing the result.
        uiBinder.builder(this.viewModel.thirdFlag, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object o) {
                if (ObjectUtils2.booleanOrDefault((Boolean)o, false)) {
                    final int defaultValue = Constants2.DEFAULT_VALUE;
                    BindableModelFragment.this.viewModel.thirdFlag.setValue2(null);
                    if (BindableModelFragment.this.listener != null) {
                        final UserFlowFragment.SyncCallbacks listener = (UserFlowFragment.SyncCallbacks)BindableModelFragment.this.listener;
                        listener.fragment.removeFragmentByTag(UserFlowFragment.INFO_FRAGMENT_TAG);
                        final SyncBoxState syncBoxState = listener.viewModel;
                        Objects.requireNonNull(syncBoxState);
                        syncBoxState.isSyncing.setValue2(false);
                        syncBoxState.showResult();
                        BindableModelFragment.this.listener = null;
                    }
                }
            }
        }).readOnly().build();
        uiBinder.builder(this.viewModel.fourthFlag, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object o) {
                if (ObjectUtils2.booleanOrDefault((Boolean)o, false)) {
                    final int defaultValue = Constants2.DEFAULT_VALUE;
                    BindableModelFragment.this.viewModel.fourthFlag.setValue2(null);
                    if (BindableModelFragment.this.listener != null) {
                        final UserFlowFragment.SyncCallbacks listener = (UserFlowFragment.SyncCallbacks)BindableModelFragment.this.listener;
                        listener.fragment.removeFragmentByTag(UserFlowFragment.INFO_FRAGMENT_TAG);
                        final SyncBoxState syncBoxState = listener.viewModel;
                        Objects.requireNonNull(syncBoxState);
                        syncBoxState.isSyncing.setValue2(false);
                        syncBoxState.showResult();
                        BindableModelFragment.this.listener = null;
                    }
                }
            }
        }).readOnly().build();
        // The fifth flag finishes the setup instead of showing a result.
        uiBinder.builder(this.viewModel.fifthFlag, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object o) {
                if (ObjectUtils2.booleanOrDefault((Boolean)o, false)) {
                    final int defaultValue = Constants2.DEFAULT_VALUE;
                    BindableModelFragment.this.viewModel.fifthFlag.setValue2(null);
                    if (BindableModelFragment.this.listener != null) {
                        final UserFlowFragment.SyncCallbacks listener = (UserFlowFragment.SyncCallbacks)BindableModelFragment.this.listener;
                        listener.fragment.removeFragmentByTag(UserFlowFragment.INFO_FRAGMENT_TAG);
                        final SyncBoxState syncBoxState = listener.viewModel;
                        Objects.requireNonNull(syncBoxState);
                        syncBoxState.isSyncing.setValue2(false);
                        syncBoxState.finishSetup();
                        BindableModelFragment.this.listener = null;
                    }
                }
            }
        }).readOnly().build();
        // Confirmation puts a DialogMessage with a null first argument and a string resource into
        // syncState, then moves to step 3 and rechecks the state.
        uiBinder.builder(this.viewModel.confirmed, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object o) {
                if (ObjectUtils2.booleanOrDefault((Boolean)o, false)) {
                    final int defaultValue = Constants2.DEFAULT_VALUE;
                    BindableModelFragment.this.viewModel.confirmed.setValue2(null);
                    if (BindableModelFragment.this.listener != null) {
                        final UserFlowFragment.SyncCallbacks listener = (UserFlowFragment.SyncCallbacks)BindableModelFragment.this.listener;
                        listener.fragment.removeFragmentByTag(UserFlowFragment.INFO_FRAGMENT_TAG);
                        final SyncBoxState syncBoxState = listener.viewModel;
                        Objects.requireNonNull(syncBoxState);
                        syncBoxState.isSyncing.setValue2(false);
                        syncBoxState.syncState.setValue2(new DialogMessage(null, syncBoxState.resources.getString(2131821900)));
                        syncBoxState.step.setValue2(3);
                        syncBoxState.checkSyncState();
                        BindableModelFragment.this.listener = null;
                    }
                }
            }
        }).readOnly().build();
    }
    
    @Override
    public Parcelable createViewModel() {
        this.viewModel = new TransferEntryState();
        // Requires arguments to be set. If they lack EXTRA_DATA_KEY, getParcelable returns null
        // and the account holds null.
        final SessionData session = ((SessionData)this.getArguments().getParcelable(BindableModelFragment.EXTRA_DATA_KEY));
        this.viewModel.account.setValue2(session);
        return this.viewModel;
    }
    
    static {
        TAG = BindableModelFragment.class.getSimpleName();
        EXTRA_DATA_KEY = StringHelper.concat(BindableModelFragment.TAG, ".extraData");
    }
    
    /**
     * Marker type with no methods; the flag handlers cast it to UserFlowFragment.SyncCallbacks to
     * use it.
     */
    public interface ResultListener
    {
    }
}
