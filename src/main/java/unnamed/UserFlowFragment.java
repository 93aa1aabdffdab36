/*
 * Drives a multi-step sync setup from boolean flags on a SyncBoxState view model. createViewModel
 * seeds the session from the arguments and stored settings; onBindViewModel and onActivityCreated
 * observe flags that add child fragments, open progress screens or finish; onActivityResult turns
 * the results of those screens back into view model calls. The viewModel field is a cached cast of
 * the base class's view model and is re-read where it may be null. Request codes 1781, 1784 and
 * 1785 tie each launched screen to its branch in onActivityResult.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.AppConstants;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;

/**
 * Runs the sync setup steps for a user through child fragments and progress screens, and
 * finishes with the resulting step.
 */
public class UserFlowFragment extends BaseFragment {
    public static final String TAG = UserFlowFragment.class.getSimpleName();
    /**
     * Tag of the progress dialog, derived from the class's simple name.
     */
    public static final String PROGRESS_DIALOG_TAG = StringHelper.concat(TAG, ".PROGRESS_DIALOG_TAG");
    /**
     * Child fragments are added under these tags without a container, so onActivityCreated can
     * find them again after restore.
     */
    public static final String INFO_FRAGMENT_TAG = GiftStateUtils.appendName(BindableModelFragment.class, Asn1Utils.newStringBuilder(TAG, "."));
    public static final String DETAILS_FRAGMENT_TAG = GiftStateUtils.appendName(SyncBoxFragment.class, Asn1Utils.newStringBuilder(TAG, "."));
     /**
      * Progress dialog on the child fragment manager; created in onCreate, shown and dismissed by
      * the isSyncing binding.
      */
     public DialogController progressDialog;
     /**
      * Cached cast of the base class's view model; methods that may run before it is set read it
      * from there.
      */
     public SyncBoxState viewModel;
     /**
      * Last listener given to the SyncBoxFragment child, and syncCallbacks the last one given to
      * the BindableModelFragment child.
      */
     public InfoCallbacks infoCallbacks;
     public SyncCallbacks syncCallbacks;
    /**
     * Removes the child fragment with this tag if one exists and does nothing otherwise; commit
     * schedules the removal rather than running it at once.
     */
    public void removeFragmentByTag(String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);


        if (fragment != null) {
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commit();

            int logLevel = AppConstants.logLevel;
        }
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public Parcelable createViewModel() {
        // The arguments must hold the user id under extraUserId; extraFlowMode defaults to 1 when
        // absent.
        UserId selectedUserId = getArguments().getParcelable("extraUserId");
        viewModel = new SyncBoxState();

        int flowMode = getArguments().getInt("extraFlowMode", 1);
        int logLevel = AppConstants.logLevel;
        // isRetrying records whether the sync settings already hold a repository id.
        viewModel.isRetrying.setValue2(viewModel.syncService.hasRepositoryId());
        // With bit 2 set, the session starts without repository id and lock token; otherwise they
        // come from the stored settings.
        if ((flowMode & 2) != 0) {
            // Example: flowMode 3 has bit 2 set (3 & 2 = 2), so both ids are null; flowMode 1
            // gives 0 and uses the stored ones.
            viewModel.syncBox.setValue2(new SessionData(selectedUserId, null, null, flowMode));
        } else {
            SyncPreferences settings = viewModel.syncService;
            viewModel.syncBox.setValue2(new SessionData(selectedUserId, settings.repositoryId, settings.lockToken, flowMode));
        }
        return viewModel;
    }

    @Override
    public boolean isEnabled2() {
        // Enabled only when a sync box exists and runs flow four.
        return viewModel.getSyncBox() != null
                && viewModel.getSyncBox().isFlowFour();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so it exists before onActivityCreated binds isSyncing, whose callback shows
        // and dismisses it.
        progressDialog = new DialogController(getChildFragmentManager(), PROGRESS_DIALOG_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to the base class's view model when the field is unset.
        if (viewModel == null) {
            viewModel = (SyncBoxState) UserFlowFragment.super.viewModel;
        }
        // Each resume asks the view model's controller to dispatch its current state again.
        viewModel.controller.dispatchState();
    }

    /**
     * Each binding below reacts only when its flag reads true; null counts as false through
     * getOrDefault.
     */
    @Override
    public void onBindViewModel(UiBinder uiBinder) {
        // The field is overwritten from the base class before any binding uses it, so the
        // callbacks below read this instance.
        viewModel = (SyncBoxState) UserFlowFragment.super.viewModel;

        // Confirmation adds a BindableModelFragment carrying the sync box, with a new
        // SyncCallbacks as its listener, kept in syncCallbacks.
        uiBinder.builder(viewModel.isConfirmed,new ReadOnlyBindableViewAdapter<Boolean, UserFlowFragment>(this) {
                    @Override
                    public void onValueInModelChanged(final Boolean isConfirmed) {

                        if (ObjectUtils2.getOrDefault(isConfirmed, false)) {
                            int logLevel = AppConstants.logLevel;
                            // The info fragment's arguments start from
                            // GiftStateUtils.bundleWithValue and get the sync box under its
                            // EXTRA_DATA_KEY.
                            Bundle extras = GiftStateUtils.bundleWithValue(viewModel.isConfirmed, false);
                            SessionData syncBox = viewModel.getSyncBox();

                            extras.putParcelable(BindableModelFragment.EXTRA_DATA_KEY, syncBox);

                            BindableModelFragment fragment = new BindableModelFragment();
                            fragment.setArguments(extras);

                            fragment.listener = syncCallbacks = new SyncCallbacks(viewModel);

                            FragmentManager childFragmentManager = getChildFragmentManager();
                            androidx.fragment.app.FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                            // Added without a view container, so it is found later only by its
                            // tag.
                            fragmentTransaction.add(fragment, INFO_FRAGMENT_TAG);
                            // commit is asynchronous, so the fragment is attached on a later pass
                            // of the fragment manager.
                            fragmentTransaction.commit();
                        }

                    }
                })
                .readOnly()
                .build();

        uiBinder.builder(viewModel.isOffline,new ReadOnlyBindableViewAdapter<Boolean, UserFlowFragment>(this) {
                    @Override
                    public void onValueInModelChanged(final Boolean isOffline) {
                        if (ObjectUtils2.getOrDefault(isOffline, false)) {
                            int logLevel = AppConstants.logLevel;
                            // Clearing the flag to null first leaves it no longer true once the
                            // progress screen is launched.
                            viewModel.isOffline.setValue2(null);
                            Bundle extras = new Bundle();
                            // Flow two opens the progress screen as a full activity with a yellow
                            // indicator; other flows show it in a dialog with a spinner and both
                            // cancelable defaults off. Both paths use request code 1785.
                            if (viewModel.getSyncBox().isFlowTwo()) {
                                SyncProgressFragment.putSyncArgs(extras, viewModel.getSyncBox(), SyncProgressFragment.ProgressIndicatorType.YELLOW, SyncTaskType.DETERMINE_SYNC_STRATEGY_FOR_EXISTING_USER);
                                Intent intent = SingleFragmentHostNoTitleActivity.createIntent(getActivity(), SyncProgressFragment.class, extras);
                                startActivityForResult(intent, 1785);
                            } else {
                                SyncProgressFragment.putSyncArgs(extras, viewModel.getSyncBox(), SyncProgressFragment.ProgressIndicatorType.SPINNER, SyncTaskType.DETERMINE_SYNC_STRATEGY_FOR_EXISTING_USER);
                                GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                                builder.cancelableOnBackDefault = false;
                                builder.cancelableOnTapDefault = false;
                                builder.requestCode = 1785;
                                // The raw cast lets SyncProgressFragment be passed where the
                                // builder expects a BaseFragment class.
                                builder.contentClass = (Class<BaseFragment>) (Class) SyncProgressFragment.class;
                                builder.contentArgs = extras;
                                // The dialog is shown through this fragment's child fragment
                                // manager.
                                builder.showDefault(getChildFragmentManager());
                            }
                        }
                    }
                })
                .readOnly()
                .build();

        uiBinder.builder(viewModel.isSetupDone,new ReadOnlyBindableViewAdapter<Boolean, UserFlowFragment>(this) {
                    @Override
                    public void onValueInModelChanged(final Boolean isSetupDone) {

                        if (ObjectUtils2.getOrDefault(isSetupDone, false)) {
                            int logLevel = AppConstants.logLevel;
                            Bundle extras = GiftStateUtils.bundleWithValue(viewModel.isSetupDone, false);
                            SessionData syncBox = viewModel.getSyncBox();

                            extras.putParcelable(SyncBoxFragment.EXTRA_DATA_KEY, syncBox);

                            // Finished setup adds a SyncBoxFragment with the sync box and a new
                            // InfoCallbacks listener, kept in infoCallbacks.
                            SyncBoxFragment fragment = new SyncBoxFragment();
                            fragment.listener = infoCallbacks = new InfoCallbacks(viewModel);
                            fragment.setArguments(extras);

                            FragmentManager childFragmentManager = getChildFragmentManager();


                            androidx.fragment.app.FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                            fragmentTransaction.add(fragment, DETAILS_FRAGMENT_TAG);
                            fragmentTransaction.commit();
                        }

                    }
                })
                .readOnly()
                .build();

        uiBinder.builder(viewModel.isSetupPending,new ReadOnlyBindableViewAdapter<Boolean, UserFlowFragment>(this) {
                    @Override
                    public void onValueInModelChanged(final Boolean isSetupPending) {

                        if (ObjectUtils2.getOrDefault(isSetupPending, false)) {
                            int logLevel = AppConstants.logLevel;
                            Bundle extras = GiftStateUtils.bundleWithValue(viewModel.isSetupPending, false);

                            // The progress screen runs the INITIALIZE_FROM_MBS task with a yellow
                            // indicator in its own activity.
                            SyncProgressFragment.putSyncArgs(extras, viewModel.getSyncBox(), SyncProgressFragment.ProgressIndicatorType.YELLOW, SyncTaskType.INITIALIZE_FROM_MBS);
                            Intent intent = SingleFragmentHostNoTitleActivity.createIntent(getActivity(), SyncProgressFragment.class, extras);
                            // The result arrives in onActivityResult under 1784, where codes 1 to
                            // 3 are handled.
                            startActivityForResult(intent, 1784);
                        }
                    }
                })
                .readOnly()
                .build();

        uiBinder.builder(viewModel.isReady,new ReadOnlyBindableViewAdapter<Boolean, UserFlowFragment>(this) {
                    @Override
                    public void onValueInModelChanged(final Boolean isReady) {

                        if (ObjectUtils2.getOrDefault(isReady, false)) {
                            int logLevel = AppConstants.logLevel;
                            // Reset to FALSE before finishing so the flag does not stay true.
                            viewModel.isReady.setValue2(Boolean.FALSE);
                            if (viewModel == null) {
                                viewModel = (SyncBoxState) UserFlowFragment.super.viewModel;
                            }

                            // step supplies the result code passed to finishWithResult; syncState
                            // supplies an optional error.
                            Integer result = viewModel.step.getValue();
                            DialogMessage error = viewModel.syncState.getValue();

                            // Nothing is finished while the step is null; the conflict resolver
                            // below still runs in either case.
                            if (result != null) {
                                Intent intent = new Intent();
                                // Step 3 with a sync error adds the error's message under
                                // "extraError".
                                if (result.intValue() == 3 && error != null) {
                                    intent.putExtra("extraError", error.message);
                                }

                                finishWithResult(result, intent);
                            }

                            // The resolver gets this fragment and its dialog host and runs after
                            // any finishWithResult call.
                            ConflictResolver conflictResolver = new ConflictResolver(UserFlowFragment.this, UserFlowFragment.this.dialogHost);
                            conflictResolver.resolve();
                        }
                    }
                })
                .readOnly()
                .build();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Child fragments restored by the fragment manager are new instances without the listener
        // that was set in code, so fresh callbacks are attached here.
        if (savedInstanceState != null) {

            FragmentManager childFragmentManager = getChildFragmentManager();

            // Only a found fragment of the expected type gets a listener; a missing tag leaves the
            // callback field as it was.
            Fragment fragment = childFragmentManager.findFragmentByTag(INFO_FRAGMENT_TAG);
            if (fragment instanceof BindableModelFragment) {
                if (viewModel == null) {
                    viewModel = (SyncBoxState) UserFlowFragment.super.viewModel;
                }
                BindableModelFragment dataFragment = (BindableModelFragment) fragment;
                SyncCallbacks callback = syncCallbacks = new SyncCallbacks(viewModel);
                int logLevel = AppConstants.logLevel;
                dataFragment.listener = callback;
            }

            fragment = childFragmentManager.findFragmentByTag(DETAILS_FRAGMENT_TAG);
            if (fragment instanceof SyncBoxFragment) {
                if (viewModel == null) {
                    viewModel = (SyncBoxState) UserFlowFragment.super.viewModel;
                }
                SyncBoxFragment infoFragment = (SyncBoxFragment) fragment;
                InfoCallbacks callback = infoCallbacks = new InfoCallbacks(viewModel);
                int logLevel = AppConstants.logLevel;
                infoFragment.listener = callback;
            }
        }
        // Always replaced from the base class, whatever the restore branch above assigned.
        viewModel = (SyncBoxState) UserFlowFragment.super.viewModel;

        // Bound here, after onCreate has created the progress dialog the callback uses.
        uiBinder
                .builder(viewModel.isSyncing, new ReadOnlyBindableViewAdapter<Boolean, UserFlowFragment>(this) {
                    @Override
                    public void onValueInModelChanged(final Boolean isSyncing) {

                        // True shows the progress dialog with request code 1781; false or null
                        // dismisses it.
                        if (ObjectUtils2.getOrDefault(isSyncing, false)) {
                            progressDialog.show(1781);
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                })
                .readOnly()
                .build();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (viewModel == null) {
            viewModel = (SyncBoxState) UserFlowFragment.super.viewModel;
        }
        int logLevel = AppConstants.logLevel;

        // Each branch matches the request code of a screen started above; result codes without a
        // case do nothing further.
        if (requestCode == 1781) {
            switch (resultCode) {
                case 1:
                    viewModel.showError();
                    break;
            }
        } else if (requestCode == 1784) {
            // Request 1784 comes from the INITIALIZE_FROM_MBS progress activity: 1 stores the sync
            // error and completes the sync with true, 2 marks setup done, 3 shows the error.
            switch (resultCode) {
                case 1:
                    DialogMessage syncError = SessionDataExtras.getSyncError(data);
                    viewModel.syncState.setValue2(syncError);
                    viewModel.completeSync(true);
                    break;
                case 2:
                    // TRUE is the value the isSetupDone binding reacts to by adding the
                    // SyncBoxFragment.
                    viewModel.isSetupDone.setValue2(Boolean.TRUE);
                    break;
                case 3:
                    viewModel.showError();
                    break;
            }
        } else if (requestCode == 1785) {
            // The returned sync box, when present, is stored before the result code is checked,
            // even for codes not handled below.
            SessionData syncBox = SessionDataExtras.fromIntent(data);
            if (syncBox != null) {
                viewModel.setSyncBox(syncBox);
            }
            // Request 1785 comes from the sync strategy check: 1 stores the error and rechecks the
            // sync state, 2 starts setup, 3 shows the error.
            switch (resultCode) {
                case 1:
                    DialogMessage syncState = SessionDataExtras.getSyncError(data);

                    viewModel.syncState.setValue2(syncState);
                    viewModel.checkSyncState();
                    break;
                case 2:
                    viewModel.startSetup();
                    break;
                case 3:
                    viewModel.showError();
                    break;
                case 4:
                    DialogMessage syncState1 = SessionDataExtras.getSyncError(data);

                    viewModel.syncState.setValue2(syncState1);
                    // Result 4 sets step 6, then passes true to completeSync only when a sync box
                    // exists and is not flow four.
                    viewModel.step.setValue2(6);
                    viewModel.completeSync(viewModel.getSyncBox() != null && !viewModel.getSyncBox().isFlowFour());
                    break;
            }

        }

    }


    /**
     * Listener for the BindableModelFragment child, holding the enclosing fragment and the view
     * model it was built with.
     */
    public class SyncCallbacks implements BindableModelFragment.ResultListener {

        public final UserFlowFragment fragment = UserFlowFragment.this;
        public final SyncBoxState viewModel;

        public SyncCallbacks(final SyncBoxState viewModel) {
            this.viewModel = viewModel;
        }
    }

    /**
     * Same shape, for the SyncBoxFragment child.
     */
    public class InfoCallbacks implements SyncBoxFragment.ResultListener {

        public final UserFlowFragment fragment = UserFlowFragment.this;
        public final SyncBoxState viewModel;

        public InfoCallbacks(final SyncBoxState viewModel) {
            this.viewModel = viewModel;
        }
    }
}
