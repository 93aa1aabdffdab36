/*
 * Shows the progress of one sync run and turns state published by a SyncViewModel into UI actions.
 * createViewModel builds the model from arguments written by putSyncArgs, and onCreate picks the
 * layout from the same indicator type. onBindViewModel wires each model property to an adapter
 * that does one of four things: animates the progress bar through the handler, schedules
 * finishing, opens a dialog with a request code, or adds a view-less child fragment under a fixed
 * tag with a listener. Listeners remove their child by tag and pass the result on to the model's
 * current sync task. Dialog and activity results come back through onActivityResult under the same
 * request codes, and onActivityCreated re-attaches listeners to children restored after
 * recreation.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.List;
import java.util.Objects;

/**
 * Implements ScrollableTitle, but addListener ignores every ScrollState it gets.
 */
public class SyncProgressFragment extends BaseFragment implements ScrollableTitle {

    /**
     * Simple class name, used as the prefix of every child-fragment tag below.
     */
    public static final String TAG = SyncProgressFragment.class.getSimpleName();

    @Override
    public boolean isSyncFragment() {
        return true;
    }
    /**
     * Each tag joins this class's TAG with the child's class name, so removeFragment and
     * onActivityCreated can find a child again by tag alone. The two UploadFragment tags also
     * append the upload mode, because the pending-changes and dump children share one class and
     * differ only by tag.
     */
    public static final String RECORD_TAG = SyncProgressFragment.TAG + "." + RecordFragment.class.getSimpleName();
    public static final String PENDING_TAG = SyncProgressFragment.TAG + "." + UploadFragment.class.getSimpleName() + "." + UploadFragment.UploadMode.PENDING_CHANGES;
    public static final String DUMP_TAG = SyncProgressFragment.TAG + "." + UploadFragment.class.getSimpleName() + "." + UploadFragment.UploadMode.DUMP;
    public static final String SYNC_BOX_TAG = SyncProgressFragment.TAG + "." + SyncBoxConflictFragment.class.getSimpleName();
    public static final String CHILD_TAG = SyncProgressFragment.TAG + "." + ChildFragmentHostFragment.class.getSimpleName();
    public static final String FLOW_TAG = SyncProgressFragment.TAG + "." + FlowHostFragment.class.getSimpleName();
    public static final String ACCOUNT_ACTION_TAG = SyncProgressFragment.TAG + "." + AccountActionFragment.class.getSimpleName();

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. progressRunnable and finishRunnable run through it, and onPause clears it.
     */
    public Handler handler = new Handler();
    /**
     * Set in onRestoreExtraState for GREY and YELLOW only. For SPINNER it stays null, and no
     * progress bindings are made for that type either.
     */
    public ProgressBar progressBar;
    /**
     * The listener fields hold the listener last given to each child. They are replaced whenever
     * that child is created in onBindViewModel or found again in onActivityCreated.
     */
    public AccountActionListener accountListener;
    public SyncBoxListener syncBoxListener;
    public ChildResultListener childListener;
    public FlowResultListener flowListener;
    public PendingUploadListener pendingListener;
    public DumpUploadListener dumpListener;
    public SyncViewModel syncModel;
    public RecordListener recordListener;
    /**
     * Read from the arguments in onCreate. It stays null when the fragment has no arguments.
     */
    public ProgressIndicatorType progressType;

    /**
     * Writes the three keys that onCreate and createViewModel read back. Both enums are stored by
     * ordinal, so the reading side depends on the same constant order. data and syncTask are
     * checked up front. A null progressType throws NullPointerException at ordinal() after
     * extraData has already been written.
     */
    public static void putSyncArgs(Bundle args, SessionData data, ProgressIndicatorType progressType, SyncTaskType syncTask) {
        // The message lists all three values, so a failure shows which of them was null.
        if (data == null || syncTask == null)
            throw new NullPointerException("args = " + args + ", data = " + data + ", syncTask = " + syncTask);
        args.putParcelable("extraData", data);
        args.putInt("extraProgressIndicatorType", progressType.ordinal());
        args.putInt("extraSyncTask", syncTask.ordinal());
    }

    /**
     * Finds the progress bar in the layout chosen in onCreate. GREY uses the circular bar and also
     * sets the close icon and the default toolbar title. YELLOW uses the linear bar. SPINNER
     * matches neither branch.
     */
    @Override
    public void onRestoreExtraState(Bundle state) {
        if (progressType == ProgressIndicatorType.GREY) {
            ((Toolbar) this.findViewInRoot(R.id.navigationToolbar)).setNavigationIcon(R.drawable.sta2_ic_close24_nc_default_light);
            ((TextView) this.findViewInRoot(R.id.toolbarTitle)).setText(R.string.sync_default_toolbar_title);
            progressBar = (ProgressBar) findViewInRoot(R.id.circular_progress);
        } else if (progressType == ProgressIndicatorType.YELLOW)
            progressBar = (ProgressBar) findViewInRoot(R.id.linear_progress);
        // Skipped when no bar was found, as for SPINNER. Otherwise the bar starts empty, so the
        // first progressRunnable animates up from zero.
        if (progressBar != null)
            progressBar.setProgress(0);
    }

    @Override
    public void addListener(ScrollState state) {
    }

    @Override
    public boolean isEnabled2() {
        // Enabled state follows only the account's flow-four flag. It throws if no account is set.
        return this.syncModel.getAccount().isFlowFour();
    }

    /**
     * After recreation the child fragment manager restores the children, but their listener fields
     * start empty. Each block finds one child by its tag, builds a fresh listener around the model
     * and assigns it. On a first start savedInstanceState is null, no children exist yet, and
     * nothing is done.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            Fragment f1 = getChildFragmentManager().findFragmentByTag(SyncProgressFragment.RECORD_TAG);
            if (f1 instanceof RecordFragment) {
                // syncModel is filled from viewModel only when still null, so each new listener
                // gets a non-null model here.
                if (syncModel == null)
                    syncModel = (SyncViewModel) viewModel;
                this.recordListener = new RecordListener(syncModel);
                RecordFragment downloadFragment = (RecordFragment) f1;
                Objects.requireNonNull(downloadFragment);
                downloadFragment.listener = this.recordListener;
            }

            // The pending-changes and dump children are both UploadFragment. Only the tag decides
            // which listener type each one gets.
            Fragment f2 = getChildFragmentManager().findFragmentByTag(SyncProgressFragment.PENDING_TAG);
            if (f2 instanceof UploadFragment) {
                if (syncModel == null)
                    syncModel = (SyncViewModel) viewModel;
                this.pendingListener = new PendingUploadListener(syncModel);
                UploadFragment uploadFragment = (UploadFragment) f2;
                Objects.requireNonNull(uploadFragment);
                uploadFragment.listener = this.pendingListener;
            }

            Fragment f3 = getChildFragmentManager().findFragmentByTag(SyncProgressFragment.DUMP_TAG);
            if (f3 instanceof UploadFragment) {
                if (syncModel == null)
                    syncModel = (SyncViewModel) viewModel;
                this.dumpListener = new DumpUploadListener(syncModel);
                UploadFragment uploadFragment = (UploadFragment) f3;
                Objects.requireNonNull(uploadFragment);
                uploadFragment.listener = this.dumpListener;
            }

            Fragment f4 = getChildFragmentManager().findFragmentByTag(SyncProgressFragment.SYNC_BOX_TAG);
            if (f4 instanceof SyncBoxConflictFragment) {
                if (syncModel == null)
                    syncModel = (SyncViewModel) viewModel;
                this.syncBoxListener = new SyncBoxListener(syncModel);
                SyncBoxConflictFragment fragment = (SyncBoxConflictFragment) f4;
                Objects.requireNonNull(fragment);
                fragment.listener = this.syncBoxListener;
            }

            Fragment f5 = getChildFragmentManager().findFragmentByTag(SyncProgressFragment.CHILD_TAG);
            if (f5 instanceof ChildFragmentHostFragment) {
                if (syncModel == null)
                    syncModel = (SyncViewModel) viewModel;
                this.childListener = new ChildResultListener(syncModel);
                ChildFragmentHostFragment hostFragment = (ChildFragmentHostFragment) f5;
                Objects.requireNonNull(hostFragment);
                hostFragment.listener = this.childListener;
            }

            // FlowHostFragment takes its callback through resultCallback, not through a listener
            // field like the other children.
            Fragment f6 = getChildFragmentManager().findFragmentByTag(SyncProgressFragment.FLOW_TAG);
            if (f6 instanceof FlowHostFragment) {
                if (syncModel == null)
                    syncModel = (SyncViewModel) viewModel;
                this.flowListener = new FlowResultListener(syncModel);
                FlowHostFragment hostFragment = (FlowHostFragment) f6;
                Objects.requireNonNull(hostFragment);
                hostFragment.resultCallback = this.flowListener;
            }

            Fragment f7 = getChildFragmentManager().findFragmentByTag(SyncProgressFragment.ACCOUNT_ACTION_TAG);
            if (f7 instanceof AccountActionFragment) {
                if (syncModel == null)
                    syncModel = (SyncViewModel) viewModel;
                this.accountListener = new AccountActionListener(syncModel);
                AccountActionFragment fragment = (AccountActionFragment) f7;
                Objects.requireNonNull(fragment);
                fragment.listener = this.accountListener;
            }
        }
    }

    /**
     * Handles results for the request codes set in onBindViewModel. syncModel is re-read from
     * viewModel first, so this works even if nothing else has set it. Codes 1797, 1856 and 1857
     * come from dialogs built below. 1798 comes from a nested instance of this class, shown as a
     * dialog or as an activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.syncModel = (SyncViewModel) this.viewModel;

        // The incomplete-sync dialog uses 1797. Any result for it, whatever the result code, goes
        // back to step 1.
        if (requestCode == 1797)
            this.syncModel.showStep1();

        if (requestCode == 1798) {
            // The account is replaced only when the returned intent yields SessionData. This
            // happens before the result code is acted on, so updateProgressSteps, showStep1 and
            // showStep3 already see the new account. Result codes other than 1, 2 and 3 change
            // only the account.
            SessionData replacementData = SessionDataExtras.fromIntent(data);
            if (replacementData != null)
                this.syncModel.setAccount(replacementData);
            if (resultCode == 2) {
                SyncViewModel syncModel = this.syncModel;
                Objects.requireNonNull(syncModel);
                syncModel.updateProgressSteps();
            } else if (resultCode == 1)
                this.syncModel.showStep1();
            else if (resultCode == 3)
                this.syncModel.showStep3();
        }

        // 1856 is the sync-complete dialog and 1857 the retry dialog. The positive button calls
        // onComplete on the task when it is a CompletionListener. Any other result code, including
        // the retry dialog's negative button, shows step 3.
        if ((requestCode == 1856 || requestCode == 1857)) {
            if (resultCode == R.id.button_positive) {
                SyncViewModel syncViewModel = this.syncModel;
                Objects.requireNonNull(syncViewModel);
                SyncStep task = syncViewModel.syncTask;
                if (task instanceof CompletionListener)
                    ((CompletionListener) task).onComplete();
            } else
                this.syncModel.showStep3();
        }
    }

    /**
     * The indicator type defaults to GREY when the argument is missing. An ordinal outside the
     * enum throws ArrayIndexOutOfBoundsException at the values() lookup. SPINNER matches neither
     * branch, so layoutResId is not changed here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null)
            this.progressType = ProgressIndicatorType.values()[arguments.getInt("extraProgressIndicatorType", ProgressIndicatorType.GREY.ordinal())];
        if (this.progressType == ProgressIndicatorType.YELLOW)
            this.layoutResId = R.layout.fragment_sync_progress_persistent_yellow;
        else if (this.progressType == ProgressIndicatorType.GREY)
            this.layoutResId = R.layout.fragment_sync_progress_grey;
    }

    /**
     * A null token removes every pending callback and message, so neither a queued progress
     * animation nor the delayed finishRunnable runs while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each resume asks the sync state to dispatch again. This needs viewModel to be a
     * SyncViewModel by now, since a null model throws here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (syncModel == null)
            syncModel = (SyncViewModel) viewModel;
        syncModel.syncState.dispatchState();
    }

    /**
     * syncModel is reassigned from viewModel before any binding, because every adapter below reads
     * the model through this field when it fires.
     */
    @Override
    public void onBindViewModel(UiBinder binder) {

        this.syncModel = (SyncViewModel) this.viewModel;

        // One adapter serves both currentProgress and maxProgress. Each change removes a queued
        // progressRunnable before posting a new one, so a burst of changes leaves at most one
        // pending update. That update reads both values when it runs.
        ReadOnlyBindableViewAdapter progressAdapter = new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                handler.removeCallbacks(progressRunnable);
                handler.post(progressRunnable);
            }

        };

        // Progress is bound only for the two types that have a progress bar. SPINNER gets no
        // progress updates.
        if (progressType == ProgressIndicatorType.GREY || progressType == ProgressIndicatorType.YELLOW) {
            binder.builder(this.syncModel.currentProgress, progressAdapter)
                    .readOnly()
                    .build();

            binder.builder(this.syncModel.maxProgress, progressAdapter)
                    .readOnly()
                    .build();
        }

        // A true value schedules finishRunnable 500 ms later. Removing it first means repeated
        // true values restart the delay rather than queue several finishes. False or null does
        // nothing, and does not cancel a finish that is already pending.
        binder.builder(this.syncModel.navigationVisible, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                if (ObjectUtils2.booleanOrDefault((Boolean) value, false)) {
                    handler.removeCallbacks(finishRunnable);
                    handler.postDelayed(finishRunnable, 500L);
                }
            }

        }).readOnly()
                .build();

        // Adds the SyncBoxConflictFragment with the current account. add(fragment, tag) gives it
        // no container view, so the child is found only through SYNC_BOX_TAG. Its callbacks reach
        // SyncBoxListener.
        binder.builder(this.syncModel.dataChanged, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                if (ObjectUtils2.booleanOrDefault((Boolean) value, false)) {
                    Bundle arguments = GiftStateUtils.bundleWithValue(syncModel.dataChanged, Boolean.FALSE);

                    SessionData sessionData = syncModel.getAccount();
                    arguments.putParcelable(SyncBoxConflictFragment.extraDataKey, sessionData);

                    SyncBoxConflictFragment fragment = new SyncBoxConflictFragment();
                    fragment.setArguments(arguments);

                    syncBoxListener = new SyncBoxListener(syncModel);
                    fragment.listener = syncBoxListener;
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.add(fragment, SyncProgressFragment.SYNC_BOX_TAG);
                    transaction.commit();
                }
            }

        }).readOnly()
                .build();

        // Same pattern as dataChanged. The child is a ChildFragmentHostFragment under CHILD_TAG,
        // and its results go to ChildResultListener.
        binder.builder(this.syncModel.conflictDetected, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                if (ObjectUtils2.booleanOrDefault((Boolean) value, false)) {
                    Bundle arguments = GiftStateUtils.bundleWithValue(syncModel.conflictDetected, Boolean.FALSE);

                    SessionData sessionData = syncModel.getAccount();
                    arguments.putParcelable(ChildFragmentHostFragment.EXTRA_DATA_KEY, sessionData);

                    ChildFragmentHostFragment fragment = new ChildFragmentHostFragment();
                    fragment.setArguments(arguments);

                    childListener = new ChildResultListener(syncModel);
                    fragment.listener = childListener;
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.add(fragment, SyncProgressFragment.CHILD_TAG);
                    transaction.commit();
                }
            }

        }).readOnly()
                .build();

        // A SyncEvent starts a nested run of this class for the same account, with the event's
        // mode and task type. The property is cleared before anything else, so a later dispatch of
        // the same value does nothing. putSyncArgs throws if the account or the event's taskType
        // is null.
        binder.builder(this.syncModel.pendingConflict, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                SyncEvent request = (SyncEvent) value;
                if (request != null) {

                    syncModel.pendingConflict.setValue2(null);

                    SessionData sessionData = syncModel.getAccount();

                    Bundle arguments = new Bundle();
                    SyncProgressFragment.putSyncArgs(arguments, sessionData, request.syncMode, request.taskType);
                    // SPINNER runs the nested sync inside a dialog that neither a tap outside nor
                    // Back can cancel. Every other mode starts a separate host activity. Both
                    // paths use 1798, so the outcome reaches the same branch of onActivityResult.
                    if (request.syncMode == SyncProgressFragment.ProgressIndicatorType.SPINNER) {
                        GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                        builder.cancelableOnTapDefault = false;
                        builder.cancelableOnBackDefault = false;
                        builder.requestCode = 1798;
                        // The raw Class cast is needed because Java does not convert
                        // Class<SyncProgressFragment> to Class<BaseFragment> directly. The
                        // conversion is unchecked.
                        builder.contentClass = (Class<BaseFragment>) (Class) SyncProgressFragment.class;
                        builder.contentArgs = arguments;
                        builder.showDefault(getChildFragmentManager());
                    } else {
                        Intent intent = SingleFragmentHostNoTitleActivity.createIntent(getActivity(), SyncProgressFragment.class, arguments);
                        startActivityForResult(intent, 1798);
                    }
                }
            }

        }).readOnly()
                .build();

        // A true value is reset to false before the dialog opens. The dialog has one positive
        // button, and its result under 1797 sends the model back to step 1.
        binder.builder(this.syncModel.showDialog, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                if (ObjectUtils2.booleanOrDefault((Boolean) value, false)) {
                    syncModel.showDialog.setValue2(false);
                    GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                    builder.titleRes = R.string.sync_incomplete_title;
                    builder.messageRes = R.string.sync_incomplete_retry;
                    builder.addButton(R.id.button_positive);
                    builder.requestCode = 1797;
                    builder.showDefault(getChildFragmentManager());
                }
            }

        }).readOnly()
                .build();

        // Adds a FlowHostFragment with the account under FLOW_TAG. Its result callback is a new
        // FlowResultListener.
        binder.builder(this.syncModel.showProgress, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                if (ObjectUtils2.booleanOrDefault((Boolean) value, false)) {
                    Bundle arguments = GiftStateUtils.bundleWithValue(syncModel.showProgress, Boolean.FALSE);

                    SessionData sessionData = syncModel.getAccount();
                    arguments.putParcelable(FlowHostFragment.extraDataKey, sessionData);

                    FlowHostFragment fragment = new FlowHostFragment();
                    fragment.setArguments(arguments);

                    flowListener = new FlowResultListener(syncModel);
                    fragment.resultCallback = flowListener;
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.add(fragment, SyncProgressFragment.FLOW_TAG);
                    transaction.commit();
                }
            }

        }).readOnly()
                .build();

        // A true value clears the flag and starts an accounts refresh while watching the data
        // import. The watcher's background thread is created only when missing, so later runs
        // reuse it. The refresh-state receiver is registered on the application context, not on
        // this fragment's context.
        binder.builder(this.syncModel.wizardFinished, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                if (ObjectUtils2.booleanOrDefault((Boolean) value, false)) {
                    syncModel.wizardFinished.setValue2(null);
                    SyncViewModel model = syncModel;
                    Context context = getContext();
                    UserId userId = model.getAccount().userId;
                    ImportWatcher watcher = model.importWatcher;
                    SyncImportListener listener = new SyncImportListener(model, userId);
                    // Start watching the data import, remembering each account's last update time
                    if (watcher.backgroundThread == null) {
                        watcher.backgroundThread = new HandlerThread(ImportWatcher.class.getSimpleName() + ".background", 10);
                        watcher.backgroundThread.start();
                        watcher.backgroundHandler = new Handler(watcher.backgroundThread.getLooper());
                    }
                    context.getApplicationContext().registerReceiver(watcher.importReceiver, new IntentFilter(DataImportService.refreshStateAction));
                    watcher.listener = listener;
                    // Takes a snapshot of account id to last update time in milliseconds, or null
                    // for an account never updated. It is cleared first, so ids from an earlier
                    // run don't remain. The snapshot is taken before startAccountsRefresh is
                    // called, so it holds the times from before this refresh.
                    List list = App.getDao(KontoDao.class).loadAll();
                    watcher.lastUpdates.clear();
                    for (Konto konto : (List<Konto>) list) {
                        watcher.lastUpdates.put(konto.getId(),
                                konto.getLetzteAktualisierung() != null
                                ? Long.valueOf(konto.getLetzteAktualisierung().getTime()) : null);
                    }
                    watcher.importState = DataImportService.startAccountsRefresh(userId);
                }
            }

        }).readOnly()
                .build();

        // A DownloadRequest is cleared from the model and then passed to a new RecordFragment
        // under RECORD_TAG. RecordListener forwards that child's progress and outcome.
        binder.builder(this.syncModel.errorInfo, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                DownloadRequest record = (DownloadRequest) value;
                if (record != null) {

                    syncModel.errorInfo.setValue2(null);

                    Bundle args = new Bundle();
                    args.putParcelable(RecordFragment.EXTRA_RECORD, record);

                    RecordFragment fragment = new RecordFragment();
                    fragment.setArguments(args);

                    recordListener = new RecordListener(syncModel);
                    fragment.listener = recordListener;
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.add(fragment, SyncProgressFragment.RECORD_TAG);
                    transaction.commit();
                }
            }

        }).readOnly()
                .build();

        // Adds an AccountActionFragment with the account under the plain "extraData" key, the same
        // key putSyncArgs and finishRunnable use.
        binder.builder(this.syncModel.syncDone, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                if (ObjectUtils2.booleanOrDefault((Boolean) value, false)) {
                    Bundle arguments = GiftStateUtils.bundleWithValue(syncModel.syncDone, Boolean.FALSE);

                    SessionData sessionData = syncModel.getAccount();
                    arguments.putParcelable("extraData", sessionData);

                    AccountActionFragment fragment = new AccountActionFragment();
                    fragment.setArguments(arguments);

                    accountListener = new AccountActionListener(syncModel);
                    fragment.listener = accountListener;
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.add(fragment, SyncProgressFragment.ACCOUNT_ACTION_TAG);
                    transaction.commit();
                }
            }

        }).readOnly()
                .build();

        // A true value clears the flag and adds an UploadFragment in PENDING_CHANGES mode under
        // PENDING_TAG. Its callbacks go to PendingUploadListener.
        binder.builder(this.syncModel.loginRequired, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                if (ObjectUtils2.booleanOrDefault((Boolean) value, false)) {

                    syncModel.loginRequired.setValue2(null);

                    UploadFragment fragment = new UploadFragment();
                    Bundle arguments = new Bundle();

                    SessionData sessionData = syncModel.getAccount();
                    UploadFragment.putUploadArgs(arguments, sessionData, UploadFragment.UploadMode.PENDING_CHANGES);
                    fragment.setArguments(arguments);

                    pendingListener = new PendingUploadListener(syncModel);
                    fragment.listener = pendingListener;
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.add(fragment, SyncProgressFragment.PENDING_TAG);
                    transaction.commit();
                }
            }

        }).readOnly()
                .build();

        // Same as loginRequired, but in DUMP mode under DUMP_TAG with a DumpUploadListener. The
        // two upload children can exist at once because their tags differ.
        binder.builder(this.syncModel.offline, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                if (ObjectUtils2.booleanOrDefault((Boolean) value, false)) {

                    syncModel.offline.setValue2(null);

                    UploadFragment fragment = new UploadFragment();
                    Bundle arguments = new Bundle();

                    SessionData sessionData = syncModel.getAccount();
                    UploadFragment.putUploadArgs(arguments, sessionData, UploadFragment.UploadMode.DUMP);
                    fragment.setArguments(arguments);

                    dumpListener = new DumpUploadListener(syncModel);
                    fragment.listener = dumpListener;
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.add(fragment, SyncProgressFragment.DUMP_TAG);
                    transaction.commit();
                }
            }

        }).readOnly()
                .build();

        // The sync-complete dialog has only a positive button. Its result under 1856 calls
        // onComplete on the task when the task supports it.
        binder.builder(this.syncModel.canContinue, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                if (ObjectUtils2.booleanOrDefault((Boolean) value, false)) {
                    syncModel.canContinue.setValue2(null);
                    GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                    builder.titleRes = R.string.sync_complete_title;
                    builder.messageRes = R.string.sync_complete_restart;
                    builder.addButton(R.id.button_positive);
                    builder.requestCode = 1856;
                    builder.showDefault(getChildFragmentManager());
                }
            }

        }).readOnly()
                .build();

        // The retry dialog offers cancel and retry. Under 1857 the positive button calls
        // onComplete on the task, and the negative button shows step 3.
        binder.builder(this.syncModel.canRetry, new ReadOnlyBindableViewAdapter(this) {

            @Override
            public void onValueInModelChanged(Object value) {
                if (ObjectUtils2.booleanOrDefault((Boolean) value, false)) {
                    syncModel.canRetry.setValue2(null);
                    GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                    builder.titleRes = R.string.sync_error_title;
                    builder.messageRes = R.string.sync_error_title;
                    builder.addButtonWithCode(R.id.button_negative, R.string.cancel);
                    builder.addButtonWithCode(R.id.button_positive, R.string.sync_error_retry);
                    builder.requestCode = 1857;
                    builder.showDefault(getChildFragmentManager());
                }
            }

        }).readOnly()
                .build();
    }

    /**
     * Builds the model from the arguments, which must be present, since a null bundle throws. A
     * missing or out-of-range indicator ordinal throws IllegalArgumentException: a missing key
     * reads as -1 and fails the check. A bad sync-task ordinal is tolerated: -1 makes
     * syncTaskValid false and the task becomes null. The account is stored as given, even when
     * null.
     */
    @Override
    public Parcelable createViewModel() {
        this.syncModel = new SyncViewModel();

        Bundle bundle = this.getArguments();
        SessionData account = bundle.getParcelable("extraData");
        int syncTaskOrdinal = bundle.getInt("extraSyncTask", -1);
        boolean syncTaskValid = syncTaskOrdinal >= 0 && syncTaskOrdinal < SyncTaskType.values().length;
        int progressIndicatorOrdinal = bundle.getInt("extraProgressIndicatorType", -1);

        if (progressIndicatorOrdinal < 0 || progressIndicatorOrdinal >= ProgressIndicatorType.values().length)
            throw new IllegalArgumentException("Provided ProgressIndicatorType is invalid: " + progressIndicatorOrdinal);

        SyncTaskType syncTask = syncTaskValid ? SyncTaskType.values()[syncTaskOrdinal] : null;
        ProgressIndicatorType indicator = ProgressIndicatorType.values()[progressIndicatorOrdinal];
        SyncViewModel model = this.syncModel;
        model.account.setValue2(account);
        model.syncTaskType.setValue2(syncTask);
        model.syncMode.setValue2(indicator);

        return this.syncModel;
    }

    /**
     * Does nothing when no child has this tag. commit() only schedules the removal, so the child
     * can still be found by tag until the transaction runs.
     */
    public void removeFragment(String childTag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment f = fragmentManager.findFragmentByTag(childTag);

        if (f != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(f);
            fragmentTransaction.commit();
        }
    }

    /**
     * Model values are scaled by 1000 against the bar's own progress and max, and a null max
     * counts as 1. With the bar at 0 of its default 100 and the model at 3 of 10, current is 3000
     * and maximum is 10000. The bar's max becomes 10000 and the bar animates to 3000. At 10 of 10
     * the max already matches, so the target is 10000. If current is below the bar's progress, the
     * bar is left unchanged.
     */
    public final Runnable progressRunnable = new Runnable() {

        // Holds the running animation, so a newer update cancels it before animating from wherever
        // the bar has reached.
        public ObjectAnimator animator;

        @Override
        public void run() {
            int progress = progressBar.getProgress();
            int max = progressBar.getMax();

            // Progress values are scaled by 1000 so the animation runs smoothly
            int current = (ObjectUtils2.intOrDefault(syncModel.currentProgress.getValue(), 0)) * 1000;
            int maximum = (ObjectUtils2.intOrDefault(syncModel.maxProgress.getValue(), 1)) * 1000;

            if (current >= progress) {
                if (!ObjectUtils2.isEqual(progressBar.getMax(), maximum)) {
                    // When the max differs but maximum is not above current (say 5 of 5 on the
                    // first update), the target stays at the bar's existing max and the bar fills
                    // to it.
                    if (maximum > current) {
                        progressBar.setMax(maximum);
                        max = current;
                    }
                } else
                    max = current;
                if (animator != null)
                    animator.cancel();
                // ObjectAnimator drives the "progress" property through the bar's setProgress. The
                // 500 ms decelerating run matches the finish delay used for navigationVisible.
                animator = ObjectAnimator.ofInt(progressBar, "progress", max);
                animator.setDuration(500L);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            }
        }

    };

    /**
     * Finishes only when the model has a step. The step becomes the result code, and the account
     * and dialog message go into the result intent. onActivityResult's 1798 branch, which handles
     * nested instances of this class, acts on result codes 1, 2 and 3 and reads the account back.
     * The ConflictResolver runs whether or not a result was set.
     */
    public final Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {
            if (syncModel == null)
                syncModel = (SyncViewModel) viewModel;

            Integer result = syncModel.step.getValue();
            SessionData data = syncModel.getAccount();
            DialogMessage message = syncModel.dialogMessage.getValue();
            if (result != null) {
                Intent intent = new Intent();
                intent.putExtra("extraData", data);
                intent.putExtra("extraError", message);
                finishWithResult(result, intent);
            }
            new ConflictResolver(SyncProgressFragment.this, dialogHost).resolve();
        }

    };

    /**
     * Each callback first removes the pending-changes child and then forwards to the sync task
     * only when it is a PlaybackListener. Abort maps to onReady, completion to onFinish, an
     * unrecoverable error to onStateChanged and a chosen date to onSeek. For any other task type,
     * only the removal happens.
     */
    public class PendingUploadListener implements UploadFragment.UploadListener {

        public final SyncViewModel syncModel;

        public PendingUploadListener(SyncViewModel syncModel) {
            this.syncModel = syncModel;
        }

        @Override
        public void onAborted() {
            removeFragment(SyncProgressFragment.PENDING_TAG);
            SyncViewModel syncViewModel = this.syncModel;
            Objects.requireNonNull(syncViewModel);
            SyncStep task = syncViewModel.syncTask;
            if (task instanceof PlaybackListener)
                ((PlaybackListener) task).onReady();
        }

        @Override
        public void onCompleted() {
            removeFragment(SyncProgressFragment.PENDING_TAG);
            SyncViewModel syncViewModel = this.syncModel;
            Objects.requireNonNull(syncViewModel);
            SyncStep task = syncViewModel.syncTask;
            if (task instanceof PlaybackListener)
                ((PlaybackListener) task).onFinish();
        }

        @Override
        public void onItemSelected(SyncEventSender.UnrecoverableError state) {
            removeFragment(SyncProgressFragment.PENDING_TAG);
            SyncViewModel syncViewModel = this.syncModel;
            Objects.requireNonNull(syncViewModel);
            SyncStep task = syncViewModel.syncTask;
            if (task instanceof PlaybackListener)
                ((PlaybackListener) task).onStateChanged(state);
        }

        @Override
        public void onDateSelected(long timestamp) {
            removeFragment(SyncProgressFragment.PENDING_TAG);
            SyncViewModel syncViewModel = this.syncModel;
            Objects.requireNonNull(syncViewModel);
            SyncStep task = syncViewModel.syncTask;
            if (task instanceof PlaybackListener)
                ((PlaybackListener) task).onSeek(timestamp);
        }
    }

    /**
     * Follows the same remove-then-forward pattern for the dump child, but targets PlayerControls.
     * Abort resets, completion pauses, an unrecoverable error becomes the source and a chosen date
     * is passed to seekTo.
     */
    public class DumpUploadListener implements UploadFragment.UploadListener {

        public final SyncViewModel syncModel;

        public DumpUploadListener(SyncViewModel syncModel) {
            this.syncModel = syncModel;
        }

        @Override
        public void onAborted() {
            removeFragment(DUMP_TAG);
            SyncViewModel syncViewModel = this.syncModel;
            Objects.requireNonNull(syncViewModel);
            SyncStep task = syncViewModel.syncTask;
            if (task instanceof PlayerControls)
                ((PlayerControls) task).reset();
        }

        @Override
        public void onCompleted() {
            removeFragment(DUMP_TAG);
            SyncViewModel syncViewModel = this.syncModel;
            Objects.requireNonNull(syncViewModel);
            SyncStep task = syncViewModel.syncTask;
            if (task instanceof PlayerControls)
                ((PlayerControls) task).pause();
        }

        @Override
        public void onItemSelected(SyncEventSender.UnrecoverableError state) {
            removeFragment(DUMP_TAG);
            SyncViewModel syncViewModel = this.syncModel;
            Objects.requireNonNull(syncViewModel);
            SyncStep task = syncViewModel.syncTask;
            if (task instanceof PlayerControls)
                ((PlayerControls) task).setSource(state);
        }

        @Override
        public void onDateSelected(long timestamp) {
            removeFragment(DUMP_TAG);
            SyncViewModel syncViewModel = this.syncModel;
            Objects.requireNonNull(syncViewModel);
            SyncStep task = syncViewModel.syncTask;
            if (task instanceof PlayerControls)
                ((PlayerControls) task).seekTo(timestamp);
        }
    }

    /**
     * Uses the model it was built with, not the fragment's current field. A listener re-created in
     * onActivityCreated therefore carries whichever model that method found.
     */
    public class RecordListener implements RecordFragment.RecordListener {

        public final SyncViewModel syncModel;

        public RecordListener(SyncViewModel syncModel) {
            this.syncModel = syncModel;
        }

        /**
         * Download progress and outcome go to the sync task when it is a SyncListener; the
         * download child is removed once the download has ended.
         */
        @Override
        public void onProgress(int current, int total) {
            SyncStep task = syncModel.syncTask;
            if (task instanceof SyncEventSender.SyncListener)
                ((SyncEventSender.SyncListener) task).onProgress(current, total);
        }

        @Override
        public void onSynced(long sinceRevision) {
            removeFragment(SyncProgressFragment.RECORD_TAG);
            SyncStep task = syncModel.syncTask;
            if (task instanceof SyncEventSender.SyncListener)
                ((SyncEventSender.SyncListener) task).onSynced(sinceRevision);
        }

        @Override
        public void onFailed(SyncEventSender.UnrecoverableError unrecoverable) {
            removeFragment(SyncProgressFragment.RECORD_TAG);
            SyncStep task = syncModel.syncTask;
            if (task instanceof SyncEventSender.SyncListener)
                ((SyncEventSender.SyncListener) task).onFailed(unrecoverable);
        }
    }

    /**
     * A released lock re-runs updateProgressSteps and an expired session shows step 3, with no
     * task involved. Forced logout and a received token go to the task only when it is a
     * ConflictCallback. Every callback removes the SYNC_BOX child first.
     */
    public class SyncBoxListener implements SyncBoxConflictFragment.SyncBoxCallback {

        public final SyncViewModel syncModel;

        public SyncBoxListener(SyncViewModel syncModel) {
            this.syncModel = syncModel;
        }

        @Override
        public void onLockReleased() {
            removeFragment(SyncProgressFragment.SYNC_BOX_TAG);
            syncModel.updateProgressSteps();
        }

        @Override
        public void onSessionExpired() {
            removeFragment(SyncProgressFragment.SYNC_BOX_TAG);
            syncModel.showStep3();
        }

        @Override
        public void onForceLogout() {
            removeFragment(SyncProgressFragment.SYNC_BOX_TAG);
            SyncViewModel syncViewModel = this.syncModel;
            Objects.requireNonNull(syncViewModel);
            SyncStep task = syncViewModel.syncTask;
            if (task instanceof ConflictCallback)
                ((ConflictCallback) task).forceLogout();
        }

        @Override
        public void onTokenReceived(String token) {
            removeFragment(SyncProgressFragment.SYNC_BOX_TAG);
            SyncViewModel syncViewModel = this.syncModel;
            Objects.requireNonNull(syncViewModel);
            SyncStep task = syncViewModel.syncTask;
            if (task instanceof ConflictCallback)
                ((ConflictCallback) task).receiveToken(token);
        }
    }

    /**
     * onSaveValues builds a new SessionData that keeps userId and flowMode and swaps in the two
     * entered values. The model's account is replaced before a KeyValueCallback task is told. A
     * created record re-runs the progress steps, while an updated record shows step 3. Both store
     * the returned account first.
     */
    public class ChildResultListener implements ChildFragmentHostFragment.ResultListener {

        public final SyncViewModel syncModel;

        public ChildResultListener(SyncViewModel syncModel) {
            this.syncModel = syncModel;
        }

        @Override
        public void onSaveValues(String kennwort, String pin) {
            removeFragment(SyncProgressFragment.CHILD_TAG);
            SyncViewModel syncViewModel = this.syncModel;
            Objects.requireNonNull(syncViewModel);
            SessionData sessionData = syncViewModel.getAccount();
            SessionData newData = new SessionData(sessionData.userId, kennwort, pin, sessionData.flowMode);
            syncViewModel.account.setValue2(newData);
            SyncStep task = syncViewModel.syncTask;
            if (task instanceof KeyValueCallback)
                ((KeyValueCallback) task).onKeyValue(kennwort, pin);
        }

        @Override
        public void onRecordCreated(SessionData data) {
            removeFragment(SyncProgressFragment.CHILD_TAG);
            syncModel.setAccount(data);
            syncModel.updateProgressSteps();
        }

        @Override
        public void onRecordUpdated(SessionData data) {
            removeFragment(SyncProgressFragment.CHILD_TAG);
            syncModel.setAccount(data);
            syncModel.showStep3();
        }
    }

    /**
     * Keeps the model and an explicit reference to the enclosing fragment for results from the
     * FlowHostFragment child.
     */
    public class FlowResultListener implements FlowHostFragment.ResultCallback {

        public final SyncViewModel syncModel;
        public final SyncProgressFragment outer = SyncProgressFragment.this;

        public FlowResultListener(SyncViewModel syncModel) {
            this.syncModel = syncModel;
        }
    }

    /**
     * Keeps the model for results from the AccountActionFragment child added when syncDone turns
     * true.
     */
    public class AccountActionListener implements AccountActionFragment.ActionListener {

        public final SyncViewModel syncModel;

        public AccountActionListener(SyncViewModel syncModel) {
            this.syncModel = syncModel;
        }
    }

    /**
     * Stored by ordinal in argument bundles, so reordering the constants changes how saved or
     * passed arguments are read. YELLOW and GREY each have a layout and a progress bar. A nested
     * run with SPINNER is shown in a dialog.
     */
    public enum ProgressIndicatorType {
        YELLOW,
        GREY,
        SPINNER
    }

}
