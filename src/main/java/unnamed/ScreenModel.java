package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;
import de.welnezo.finanzassistent.model.bind.StringValue;

/**
 * Model of the SyncBox set-up steps that FlowHostFragment hosts. Each show flag makes the host add
 * one step; setUpResult, flowTwoResult, continueRequested and restartRequested end the flow
 * towards SyncProgressFragment. Write and read order of the parcel must match.
 */
public class ScreenModel implements Parcelable {

    public static final String TAG = ScreenModel.class.getSimpleName();

    public final ParcelableValue<SessionData> sessionData = new ParcelableValue<>();
    public final BooleanValue showStart = new BooleanValue(false);
    public final BooleanValue showSyncBoxConflict = new BooleanValue();
    public final BooleanValue showReadOnlyBinding = new BooleanValue();
    public final BooleanValue showSyncConflict = new BooleanValue();
    public final BooleanValue showCredentials = new BooleanValue();
    public final StringValue lastDeviceId = new StringValue();
    public final ParcelableValue<SessionData> setUpResult = new ParcelableValue<>();
    public final ParcelableValue<SessionData> flowTwoResult = new ParcelableValue<>();
    public final BooleanValue continueRequested = new BooleanValue();
    public final BooleanValue restartRequested = new BooleanValue();
    public final ValueChecker sessionChecker = new ValueChecker();
    public final SyncPreferences syncSetup = App.get(SyncPreferences.class);
    /**
     * With an open session the flow starts at its start step, once; without one the host is asked
     * to restart.
     */
    public final ObservableToggle statusMonitor = new ObservableToggle(TAG, new ActionHandler() {
        @Override
        public void start() {
            showStart.setValue2(Boolean.TRUE);
        }

        @Override
        public boolean isActive() {
            return sessionChecker.hasValue(currentSession().userId);
        }

        @Override
        public void stop() {
            restartRequested.setValue2(Boolean.TRUE);
        }

        @Override
        public void release() {
        }
    });

    public SessionData currentSession() {
        return sessionData.getValue();
    }

    /**
     * The session now uses the given repository and lock token, and is handed on as set up.
     */
    public void submit(String repositoryId, String lockToken) {
        SessionData current = currentSession();
        sessionData.setValue2(new SessionData(current.userId, repositoryId, lockToken, current.flowMode));
        confirm();
    }

    public void confirm() {
        setUpResult.setValue2(currentSession());
    }

    /**
     * The session could not be used: the host goes back to its first step.
     */
    public void retry() {
        restartRequested.setValue2(Boolean.TRUE);
    }

    /**
     * The set-up ends without a new lock and the host continues.
     */
    public void cancel() {
        continueRequested.setValue2(Boolean.TRUE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        sessionData.writeToParcel(dest);
        showStart.writeToParcel(dest);
        showSyncBoxConflict.writeToParcel(dest);
        showReadOnlyBinding.writeToParcel(dest);
        showSyncConflict.writeToParcel(dest);
        showCredentials.writeToParcel(dest);
        lastDeviceId.writeToParcel(dest);
        setUpResult.writeToParcel(dest);
        flowTwoResult.writeToParcel(dest);
        continueRequested.writeToParcel(dest);
        restartRequested.writeToParcel(dest);
        statusMonitor.flag.writeToParcel(dest);
    }

    public static final Creator<ScreenModel> CREATOR = new Creator<ScreenModel>() {
        @Override
        public ScreenModel createFromParcel(Parcel in) {
            ScreenModel model = new ScreenModel();
            model.sessionData.readFromParcel(in);
            model.showStart.readFromParcel(in);
            model.showSyncBoxConflict.readFromParcel(in);
            model.showReadOnlyBinding.readFromParcel(in);
            model.showSyncConflict.readFromParcel(in);
            model.showCredentials.readFromParcel(in);
            model.lastDeviceId.readFromParcel(in);
            model.setUpResult.readFromParcel(in);
            model.flowTwoResult.readFromParcel(in);
            model.continueRequested.readFromParcel(in);
            model.restartRequested.readFromParcel(in);
            model.statusMonitor.flag.readFromParcel(in);
            return model;
        }

        @Override
        public ScreenModel[] newArray(int size) {
            return new ScreenModel[size];
        }
    };
}
