package unnamed;

import com.fenbevex.bestsignswtoken.AppConstants;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.LongValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;

/**
 * Only six values are parcelled. The repository, session and sync listener are rebuilt fresh on
 * restore.
 */
public class SavedFormState implements Parcelable {
    public static final String TAG = SavedFormState.class.getSimpleName();

    public static final Parcelable.Creator<SavedFormState> CREATOR = new Parcelable.Creator<SavedFormState>() {
        @Override
        public SavedFormState createFromParcel(Parcel source) {
            SavedFormState result = new SavedFormState();

            // The read order must match writeToParcel exactly, or each value reads another value's
            // bytes.
            result.detail.readFromParcel(source);
            result.position.readFromParcel(source);
            result.amount.readFromParcel(source);
            result.flag.readFromParcel(source);
            result.status.readFromParcel(source);
            // The presenter's flag is restored too. The rest of the presenter is recreated by the
            // field initialiser.
            result.presenter.flag.readFromParcel(source);

            return result;
        }

        @Override
        public SavedFormState[] newArray(int size) {
            return new SavedFormState[size];
        }
    };
    public final ParcelableValue<DownloadRequest> detail = new ParcelableValue<>();
    public final ParcelableValue<IntPair> position = new ParcelableValue<>();
    public final LongValue amount = new LongValue();
    public final BooleanValue flag = new BooleanValue();
    public final ParcelableValue<SyncEventSender.UnrecoverableError> status = new ParcelableValue<>();
    public final ObservableToggle presenter = new ObservableToggle(SavedFormState.TAG, new StateCallbacks(null));
    public final ValueChecker repository = new ValueChecker();
    /**
     * Routes sync callbacks into the observable values, so observers see the amount, the failure
     * and the progress.
     */
    public final SyncEventSender.SyncListener transferListener = new SyncEventSender.SyncListener() {
        @Override
        public void onSynced(long value) {
            int ignored = AppConstants.VALUE;
            amount.setValue2(value);
        }

        @Override
        public void onFailed(SyncEventSender.UnrecoverableError reason) {
            int ignored = AppConstants.VALUE;
            status.setValue2(reason);
        }

        @Override
        public void onProgress(int position, int count) {
            int ignored = AppConstants.VALUE;
            // The qualifier is needed because the parameter position shadows the field.
            SavedFormState.this.position.setValue2(new IntPair(position, count));
        }
    };
    public SyncEventSender session;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        detail.writeToParcel(dest);
        position.writeToParcel(dest);
        amount.writeToParcel(dest);
        flag.writeToParcel(dest);
        status.writeToParcel(dest);
        presenter.flag.writeToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Progress as (position, count), written as two ints in that order.
     */
    public static final class IntPair implements Parcelable {
        public static final Parcelable.Creator<IntPair> CREATOR = new Parcelable.Creator<IntPair>() {
            @Override
            public IntPair createFromParcel(Parcel source) {
                return new IntPair(source);
            }

            @Override
            public IntPair[] newArray(int size) {
                return new IntPair[size];
            }
        };
        public final int first;
        public final int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.first);
            dest.writeInt(this.second);
        }

        /**
         * Reads the ints in the order writeToParcel wrote them.
         */
        public IntPair(Parcel in) {
            this.first = in.readInt();
            this.second = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public class StateCallbacks implements ActionHandler {
        public StateCallbacks(LoadTask marker) {
        }

        @Override
        public void start() {
            SavedFormState state = SavedFormState.this;
            int ignored = AppConstants.VALUE;
            DownloadRequest value = state.detail.getValue2();
            App.getService(TaskExecutor.class).execute(new LoadTask(state, value));
        }

        @Override
        public boolean isActive() {
            DownloadRequest value = SavedFormState.this.detail.getValue();
            // Active only when detail is set, has a userId, and the repository has a value for
            // that id. Anything null gives false.
            return (value == null || value.userId == null || !SavedFormState.this.repository.hasValue(value.userId)) ? false : true;
        }

        @Override
        public void stop() {
            // Stopping only sets flag to TRUE. It is parcelled with the rest of the state.
            SavedFormState.this.flag.setValue2(Boolean.TRUE);
        }

        @Override
        public void release() {
        }
    }
}
