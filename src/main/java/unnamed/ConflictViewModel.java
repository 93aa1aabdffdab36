package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

/**
 * Model of SyncConflictFragment: the SyncBox record, the device that synced last, the user's
 * choice between SyncBox and local data, and the resolution the screen finishes with. Write and
 * read order of the parcel must match.
 */
public class ConflictViewModel implements Parcelable {

    public static final String TAG = ConflictViewModel.class.getSimpleName();

    public final ParcelableValue<SessionData> record = new ParcelableValue<>();
    public final StringValue lastDeviceId = new StringValue();
    public final BooleanValue syncChosen = new BooleanValue(false);
    public final BooleanValue localChosen = new BooleanValue(false);
    public final BooleanValue confirmEnabled = new BooleanValue(false);
    public final BooleanValue showRecordDialog = new BooleanValue(false);
    public final BooleanValue confirmRequested = new BooleanValue(false);
    public final BooleanValue dialogVisible = new BooleanValue(false);
    public final BooleanValue pendingSync = new BooleanValue(false);
    public final IntegerValue resolution = new IntegerValue();
    public final ValueChecker sessionChecker = new ValueChecker();
    /**
     * Without an open session the screen completes.
     */
    public final ObservableToggle statusChecker = new ObservableToggle(TAG, new ActionHandler() {
        @Override
        public void start() {
            // The record and device id come from the arguments; nothing is loaded.
        }

        @Override
        public boolean isActive() {
            return sessionChecker.hasValue(currentRecord().userId);
        }

        @Override
        public void stop() {
            complete();
        }

        @Override
        public void release() {
        }
    });

    public ConflictViewModel() {
        // Confirming needs one of the two choices.
        BindableValue.OnValueChangedListener<Boolean> choiceListener = new BindableValue.OnValueChangedListener<Boolean>() {
            @Override
            public void onValueChanged(BindableValue<Boolean> bindableValue) {
                confirmEnabled.setValue2(ObjectUtils2.isTrue(syncChosen.getValue(), false)
                        || ObjectUtils2.isTrue(localChosen.getValue(), false));
            }
        };
        syncChosen.addOnValueChangedListener(choiceListener);
        localChosen.addOnValueChangedListener(choiceListener);
    }

    public SessionData currentRecord() {
        return record.getValue();
    }

    /**
     * Closes the screen with resolution 3: the set-up starts over (FlowHostFragment's retry).
     */
    public void complete() {
        resolution.setValue2(3);
        confirmRequested.setValue2(true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        record.writeToParcel(dest);
        lastDeviceId.writeToParcel(dest);
        syncChosen.writeToParcel(dest);
        localChosen.writeToParcel(dest);
        confirmEnabled.writeToParcel(dest);
        showRecordDialog.writeToParcel(dest);
        confirmRequested.writeToParcel(dest);
        dialogVisible.writeToParcel(dest);
        pendingSync.writeToParcel(dest);
        resolution.writeToParcel(dest);
        statusChecker.flag.writeToParcel(dest);
    }

    public static final Creator<ConflictViewModel> CREATOR = new Creator<ConflictViewModel>() {
        @Override
        public ConflictViewModel createFromParcel(Parcel in) {
            ConflictViewModel model = new ConflictViewModel();
            model.record.readFromParcel(in);
            model.lastDeviceId.readFromParcel(in);
            model.syncChosen.readFromParcel(in);
            model.localChosen.readFromParcel(in);
            model.confirmEnabled.readFromParcel(in);
            model.showRecordDialog.readFromParcel(in);
            model.confirmRequested.readFromParcel(in);
            model.dialogVisible.readFromParcel(in);
            model.pendingSync.readFromParcel(in);
            model.resolution.readFromParcel(in);
            model.statusChecker.flag.readFromParcel(in);
            return model;
        }

        @Override
        public ConflictViewModel[] newArray(int size) {
            return new ConflictViewModel[size];
        }
    };
}
