/*
 * Parcelable state of an SCA login step: two SessionData holders, three boolean flags, an
 * ObservableToggle tagged with the class name, and a ValueChecker. writeToParcel and CREATOR read
 * and write the fields in the same order. Only the toggle's flag is parceled, not its callbacks.
 * The inner ScaStepCallbacks drive the toggle: start sends the repository request for the
 * account's userId, stop sets confirmed, and isActive asks the validator about that userId.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;

public class ScaStepState implements Parcelable {
    public static final String TAG = ScaStepState.class.getSimpleName();

    public final ParcelableValue<SessionData> accountValue;
    public final ParcelableValue<SessionData> secondaryValue;
    public final BooleanValue confirmed;
    public final BooleanValue flagD;
    public final BooleanValue visible;
    public ObservableToggle request;
    public final ValueChecker validator;

    public ScaStepState() {
        accountValue = new ParcelableValue<SessionData>();
        secondaryValue = new ParcelableValue<SessionData>();
        confirmed = new BooleanValue();
        flagD = new BooleanValue();
        visible = new BooleanValue();
        // The callbacks are an inner instance tied to this state object, so they read whatever its
        // fields hold at call time.
        request = new ObservableToggle(TAG, new ScaStepCallbacks());
        validator = new ValueChecker();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // createFromParcel reads in exactly this order. Adding or reordering a field here needs
        // the same change there.
        accountValue.writeToParcel(parcel);
        secondaryValue.writeToParcel(parcel);
        confirmed.writeToParcel(parcel);
        flagD.writeToParcel(parcel);
        visible.writeToParcel(parcel);
        request.flag.writeToParcel(parcel);
    }

    public static final Creator<ScaStepState> CREATOR = new Creator<ScaStepState>() {
        @Override
        public ScaStepState createFromParcel(Parcel parcel) {
            // A new state supplies fresh holders and a fresh toggle, and the reads below fill them
            // in place.
            ScaStepState state = new ScaStepState();
            state.accountValue.readFromParcel(parcel);
            state.secondaryValue.readFromParcel(parcel);
            state.confirmed.readFromParcel(parcel);
            state.flagD.readFromParcel(parcel);
            state.visible.readFromParcel(parcel);
            state.request.flag.readFromParcel(parcel);
            return state;
        }

        @Override
        public ScaStepState[] newArray(int size) {
            return new ScaStepState[size];
        }
    };

    public class ScaStepCallbacks implements ActionHandler {
        public ScaStepCallbacks() {
        }

        @Override
        public void start() {
            ScaStepState state = ScaStepState.this;
            int logLevel = Constants2.logLevel;
            // Creates the sync repository (api/repository, with this device's info) on the runner's
            // executor and delivers the result on its handler
            NetworkRequester runner = NetworkRequester.create(state.accountValue.getValue2().userId);
            ComponentHolder2 resultHandler = new ComponentHolder2(state);
            ParamHolder scaRequest = new ParamHolder();
            // fillDeviceInfo writes into scaRequest, so it has to run before the request is
            // wrapped in RepositoryRequest.
            NetworkRequester.fillDeviceInfo(scaRequest);
            LoginSessionManager2 service = App.getService(LoginSessionManager2.class);
            UserId context = runner.service;
            LoginSessionManager2.RepositoryRequest call = service.new RepositoryRequest(context, scaRequest);
            Handler handler = runner.handler;
            StateUpdateHandler callback = new StateUpdateHandler(runner, resultHandler);
            runner.executor.execute(new RequestTask(runner, call, callback, handler));
        }

        @Override
        public void stop() {
            ScaStepState state = ScaStepState.this;
            int logLevel = Constants2.logLevel;
            state.confirmed.setValue2(true);
        }

        @Override
        public void release() {
        }

        @Override
        public boolean isActive() {
            ScaStepState state = ScaStepState.this;
            // accountValue must already hold a value here and in start, since both read its userId
            // without a null check.
            return state.validator.hasValue(state.accountValue.getValue2().userId);
        }
    }
}
