package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to run a sync task with a progress style (SyncViewModel.onSyncEvent). An event whose
 * style differs from the running screen's is parked in SyncViewModel.pendingConflict, and
 * SyncProgressFragment opens a new screen for it.
 */
public class SyncEvent implements Parcelable {

    public final SyncTaskType taskType;
    public final SyncProgressFragment.ProgressIndicatorType syncMode;

    public SyncEvent(SyncTaskType taskType, SyncProgressFragment.ProgressIndicatorType syncMode) {
        this.taskType = taskType;
        this.syncMode = syncMode;
    }

    public SyncEvent(Parcel in) {
        this.taskType = SyncTaskType.values()[in.readInt()];
        this.syncMode = SyncProgressFragment.ProgressIndicatorType.values()[in.readInt()];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.taskType.ordinal());
        dest.writeInt(this.syncMode.ordinal());
    }

    public static final Creator<SyncEvent> CREATOR = new Creator<SyncEvent>() {
        @Override
        public SyncEvent createFromParcel(Parcel in) {
            return new SyncEvent(in);
        }

        @Override
        public SyncEvent[] newArray(int size) {
            return new SyncEvent[size];
        }
    };
}
