/*
 * Screen that lets the user settle a data conflict by keeping the synced data or the local data.
 * State lives in ConflictViewModel, built from the arguments in createViewModel and bound to views
 * in onBindViewModel. Confirming the sync choice sets resolution 1 and confirmRequested.
 * Confirming the local choice raises showRecordDialog, which adds a ChildFragmentHostFragment; its
 * ConflictCallback writes the new record and resolution 2 or 4, or completes directly. The
 * confirmRequested binding finishes with the resolution and record. onBindViewModel reads the
 * views that onRestoreExtraState looks up, so it needs them set first.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.CompoundButtonCheckedBooleanView;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ViewEnabledROBooleanView;

import java.util.Objects;

public class SyncConflictFragment extends BaseFragment {

    public static final String TAG = SyncConflictFragment.class.getSimpleName();
    /**
     * Tag for the DialogController created in onCreate.
     */
    public static final String progressDialogTag = SqlStatementExecutor.concat(TAG, ".PROGRESS_DIALOG_TAG");

    /**
     * Argument keys read in createViewModel: the parcelable record goes under extraDataKey, the
     * device id string under lastDeviceIdKey.
     */
    public static final String extraDataKey = SqlStatementExecutor.concat(TAG, ".extraData");
    public static final String lastDeviceIdKey = SqlStatementExecutor.concat(TAG, ".lastDeviceId");

    /**
     * Tag under which the child host fragment is added, found again after recreation, and removed
     * by each callback.
     */
    public static final String conflictFragmentTag = GiftStateUtils.appendName(ChildFragmentHostFragment.class, Asn1Utils.newStringBuilder(TAG, "."));

    /**
     * Cast of the base class's view model. Several entry points refill it from super.viewModel
     * when null instead of relying on the order in which they run.
     */
    public ConflictViewModel viewModel;
    /**
     * Callback given to the child host fragment; a new one is made each time that fragment is
     * added or restored.
     */
    public ConflictCallback conflictListener;

    /**
     * Created in onCreate; the dialogVisible binding shows it with 1800 and dismisses it when the
     * value turns false.
     */
    public DialogController progressController;

    public RadioButton syncRadio, localRadio;
    public View confirmView;

    /**
     * Does nothing when no child fragment has the tag. commit schedules the removal rather than
     * running it at once.
     */
    public void removeFragmentByTag(String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(tag);
        if (fragmentByTag != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragmentByTag);
            fragmentTransaction.commit();
            int i = Constants2.value;
        }
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        viewModel = (ConflictViewModel) SyncConflictFragment.super.viewModel;

        syncRadio = findTypedViewInRoot(R.id.sync_radio);
        localRadio = findTypedViewInRoot(R.id.local_radio);
        RadioGroup choiceGroup = findTypedViewInRoot(R.id.choice_radio_group);

        // Both radios start grey. On each change the listener greys both again, then turns only
        // the checked one orange. Checking localRadio leaves syncRadio grey and localRadio orange.
        // An id matching neither, such as -1 after clearCheck, leaves both grey.
        int grayTextColor = getResources().getColor(R.color.grey_secondary);
        int orangeTextColor = getResources().getColor(R.color.orange_split_inv);
        syncRadio.setTextColor(grayTextColor);
        localRadio.setTextColor(grayTextColor);

        choiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                syncRadio.setTextColor(grayTextColor);
                localRadio.setTextColor(grayTextColor);
                if (checkedId == syncRadio.getId()) {
                    syncRadio.setTextColor(orangeTextColor);
                } else if (checkedId == localRadio.getId()) {
                    localRadio.setTextColor(orangeTextColor);
                }
            }
        });

        confirmView = findTypedViewInRoot(R.id.sync_conflict_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConflictViewModel vm = viewModel;
                // The sync branch is tested first, so if both flags read true the sync path wins.
                // If neither is true, the click does nothing.
                if (ObjectUtils2.isTrue(vm.syncChosen.getValue(), false)) {
                    SyncPreferences config = App.get(SyncPreferences.class);
                    EntryQueue revisionListener = config.revisionListener;
                    SessionData record = vm.currentRecord();
                    String category = "SyncBox - data conflict";
                    // Queues an entry carrying the current record, category and choice label
                    // before the state changes.
                    revisionListener.enqueueFrom(record, category, "SyncBox data chosen");
                    int i = Constants2.value;
                    // resolution is written before confirmRequested because the confirmRequested
                    // binding reads resolution as soon as it fires.
                    vm.resolution.setValue2(1);
                    vm.confirmRequested.setValue2(true);
                } else if (ObjectUtils2.isTrue(vm.localChosen.getValue(), false)) {
                    SyncPreferences config = App.get(SyncPreferences.class);
                    EntryQueue revisionListener = config.revisionListener;
                    SessionData record = vm.currentRecord();
                    String category = "SyncBox - data conflict";
                    revisionListener.enqueueFrom(record, category, "local data chosen");
                    int i = Constants2.value;
                    // dialogVisible shows the progress dialog; showRecordDialog makes its binding
                    // add the child host fragment.
                    vm.dialogVisible.setValue2(true);
                    vm.showRecordDialog.setValue2(true);
                }
            }
        });

        Toolbar toolBar = findTypedViewInRoot(R.id.sync_conflict_toolbar);
        toolBar.setNavigationIcon(R.drawable.ic_nav_back_no_text);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the toolbar runs the same path as the back key, which completes the view
                // model.
                onBackPressed();
            }
        });

        TextView toolBarTitle = toolBar.findViewById(R.id.toolbar_title);
        toolBarTitle.setText(R.string.Gen_CommonEstatement_ProductName_short);
    }

    @Override
    public boolean isEnabled2() {
        // Refreshes viewModel and reports isFlowFour of the current record's value; a null record
        // value fails with NullPointerException.
        return (viewModel = (ConflictViewModel) SyncConflictFragment.super.viewModel).record.getValue2().isFlowFour();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation a restored child host fragment is found by tag and reattached to a new
        // ConflictCallback on the current view model.
        if (savedInstanceState != null) {
            FragmentManager supportFragmentManager = getChildFragmentManager();
            Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(conflictFragmentTag);
            if (findFragmentByTag instanceof ChildFragmentHostFragment) {
                if (viewModel == null) {
                    viewModel = (ConflictViewModel) SyncConflictFragment.super.viewModel;
                }
                conflictListener = new ConflictCallback(viewModel);
                ChildFragmentHostFragment fragment = (ChildFragmentHostFragment) findFragmentByTag;
                Objects.requireNonNull(fragment);
                int i = Constants2.value;
                fragment.listener = conflictListener;
            }
        }

        ConflictViewModel vm = viewModel = (ConflictViewModel) SyncConflictFragment.super.viewModel;
        // Binds dialogVisible read-only to the progress dialog: true shows it with 1800, false
        // dismisses it.
        uiBinder.builder(vm.dialogVisible, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object fieldEventObject) {
                if (ObjectUtils2.isTrue((Boolean) fieldEventObject, false)) {
                    progressController.show(1800);
                } else {
                    progressController.dismiss();
                }
            }
        }).readOnly().build();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (viewModel == null) viewModel = (ConflictViewModel) SyncConflictFragment.super.viewModel;
        int i = Constants2.value;
        // Only request code 1800, the value given to progressController.show, with result 1 is
        // handled. It hides the dialog and completes the view model; other codes or results are
        // ignored.
        if (requestCode == 1800) {
            if (resultCode == 1) {
                ConflictViewModel vm = viewModel;
                Objects.requireNonNull(vm);
                vm.dialogVisible.setValue2(false);
                vm.complete();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutResId = R.layout.fragment_sync_conflict;
        // Needs the child fragment manager, so it is built here rather than at field
        // initialisation.
        progressController = new DialogController(getChildFragmentManager(), progressDialogTag);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (viewModel == null) {
            viewModel = (ConflictViewModel) SyncConflictFragment.super.viewModel;
        }
        // Asks the status checker to dispatch its state on every resume.
        viewModel.statusChecker.dispatchState();
    }

    @Override
    public boolean onBackPressed() {
        // Completes the view model and returns true, so the back event is consumed here.
        viewModel.complete();
        return true;
    }

    @Override
    public void onBindViewModel(UiBinder binder) {
        viewModel = (ConflictViewModel) SyncConflictFragment.super.viewModel;

        // The last device id is shown as syncRadio's text.
        StringUtils.bindReadOnly(binder, viewModel.lastDeviceId, new TextViewStringView(syncRadio));
        // Two-way bindings: checking a radio writes syncChosen or localChosen, which the confirm
        // click reads.
        binder.builder(viewModel.syncChosen, new CompoundButtonCheckedBooleanView(syncRadio)).build();
        binder.builder(viewModel.localChosen, new CompoundButtonCheckedBooleanView(localRadio)).build();
        binder.builder(viewModel.confirmEnabled, new ViewEnabledROBooleanView(confirmView, false)).readOnly().build();
        binder.builder(viewModel.showRecordDialog, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object fieldEventObject) {
                if (ObjectUtils2.isTrue((Boolean) fieldEventObject, false)) {
                    int i = Constants2.value;
                    Bundle data = GiftStateUtils.bundleWithValue(viewModel.showRecordDialog, false);
                    SessionData record = viewModel.currentRecord();
                    // The child fragment receives the current record under its EXTRA_DATA_KEY.
                    data.putParcelable(ChildFragmentHostFragment.EXTRA_DATA_KEY, record);

                    ChildFragmentHostFragment fragment = new ChildFragmentHostFragment();
                    fragment.setArguments(data);
                    // A fresh callback is attached to each new child, tied to the view model in
                    // use now.
                    conflictListener = new ConflictCallback(viewModel);
                    fragment.listener = conflictListener;

                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Added with a tag and no container, so it can later be found by tag on
                    // restore and removed by the callback.
                    fragmentTransaction.add(fragment, conflictFragmentTag);
                    fragmentTransaction.commit();
                }
            }
        }).readOnly().build();

        binder.builder(viewModel.confirmRequested, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(Object fieldEventObject) {
                if (ObjectUtils2.isTrue((Boolean) fieldEventObject, false)) {
                    int i = Constants2.value;
                    // Reset first, so one true value leads to one finish and one resolve.
                    viewModel.confirmRequested.setValue2(false);
                    if (viewModel == null) viewModel = (ConflictViewModel) SyncConflictFragment.super.viewModel;
                    Integer resolution = viewModel.resolution.getValue();
                    SessionData gift = (SessionData) viewModel.record.getValue();
                    // With a resolution set (1, 2 or 4 from the paths above), the fragment
                    // finishes with it as result and the record under "extraData".
                    // ConflictResolver runs whether or not a resolution was set.
                    if (resolution != null) {
                        Intent result = new Intent();
                        result.putExtra("extraData", gift);
                        finishWithResult(resolution, result);
                    }
                    new ConflictResolver(SyncConflictFragment.this, dialogHost).resolve();
                }
            }
        }).readOnly().build();
    }

    @Override
    public Parcelable createViewModel() {
        viewModel = new ConflictViewModel();

        // Arguments must be present; a missing extraDataKey leaves the record null.
        Bundle arguments = getArguments();
        SessionData record = arguments.getParcelable(extraDataKey);
        viewModel.record.setValue2(record);
        viewModel.lastDeviceId.setValue2(arguments.getString(lastDeviceIdKey));

        return viewModel;
    }

    /**
     * Receives results from the child host fragment. Each method first removes that fragment by
     * tag, then hides the dialog and updates the view model.
     */
    public class ConflictCallback implements ChildFragmentHostFragment.ResultListener {

        public final ConflictViewModel viewModel;

        public ConflictCallback(ConflictViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void onSaveValues(String repositoryId, String lockToken) {
            removeFragmentByTag(conflictFragmentTag);
            ConflictViewModel viewModel = this.viewModel;
            Objects.requireNonNull(viewModel);
            int i = Constants2.value;
            viewModel.dialogVisible.setValue2(false);
            SessionData oldRecord = viewModel.currentRecord();
            // The new record copies userId and flowMode from the current one and takes
            // repositoryId and lockToken from the child.
            SessionData newRecord = new SessionData(
                    oldRecord.userId, repositoryId, lockToken, oldRecord.flowMode
            );
            viewModel.record.setValue2(newRecord);
            // Resolution 2, then confirmRequested, so the binding finishes with 2 and the new
            // record.
            viewModel.resolution.setValue2(2);
            viewModel.confirmRequested.setValue2(true);
        }

        @Override
        public void onRecordCreated(SessionData record) {
            removeFragmentByTag(conflictFragmentTag);
            ConflictViewModel viewModel = this.viewModel;
            Objects.requireNonNull(viewModel);
            int i = Constants2.value;
            viewModel.record.setValue2(record);
            ConflictViewModel current = this.viewModel;
            Objects.requireNonNull(current);
            current.dialogVisible.setValue2(false);
            // The created record is stored, pendingSync is flagged, and resolution 4 is set before
            // confirmRequested triggers the finish.
            current.pendingSync.setValue2(true);
            current.resolution.setValue2(4);
            current.confirmRequested.setValue2(true);
        }

        @Override
        public void onRecordUpdated(SessionData record) {
            removeFragmentByTag(conflictFragmentTag);
            ConflictViewModel viewModel = this.viewModel;
            Objects.requireNonNull(viewModel);
            int i = Constants2.value;
            // The updated record is stored before complete runs.
            viewModel.record.setValue2(record);
            ConflictViewModel current = this.viewModel;
            Objects.requireNonNull(current);
            current.dialogVisible.setValue2(false);
            // No resolution is set here: complete() finishes with its own.
            current.complete();
        }

    }

}
