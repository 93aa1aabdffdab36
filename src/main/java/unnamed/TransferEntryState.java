/*
 * Parcelable state made of bound values: an account holding SessionData, five flags, a confirmed
 * flag and the flag of an ObservableToggle controller. writeToParcel and CREATOR handle these
 * eight values in the same order, so a new field must be added at the same position in both;
 * validator is not parcelled. The controller's TransferCallback reports itself active once an
 * account with an accepted userId is set. It then starts a sync-box access request for that user,
 * and on stop sets confirmed to true.
 */
package unnamed;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;

public class TransferEntryState implements Parcelable {
    public static final String TAG = TransferEntryState.class.getSimpleName();
    public static final Creator<TransferEntryState> CREATOR =
            new Creator<TransferEntryState>() {
                @Override
                public TransferEntryState createFromParcel(Parcel in) {
                    // Reads in exactly the order writeToParcel writes; any mismatch would shift
                    // every later value.
                    TransferEntryState state = new TransferEntryState();
                    state.account.readFromParcel(in);
                    state.firstFlag.readFromParcel(in);
                    state.secondFlag.readFromParcel(in);
                    state.thirdFlag.readFromParcel(in);
                    state.fourthFlag.readFromParcel(in);
                    state.fifthFlag.readFromParcel(in);
                    state.confirmed.readFromParcel(in);
                    state.controller.flag.readFromParcel(in);
                    return state;
                }

                @Override
                public TransferEntryState[] newArray(int size) {
                    return new TransferEntryState[size];
                }
            };

    // region Fields
    public final ParcelableValue<SessionData> account =
            new ParcelableValue<>();
    public final BooleanValue firstFlag =
            new BooleanValue();
    public final BooleanValue secondFlag =
            new BooleanValue();
    public final BooleanValue thirdFlag =
            new BooleanValue();
    public final BooleanValue fourthFlag =
            new BooleanValue();
    public final BooleanValue fifthFlag =
            new BooleanValue();
    public final BooleanValue confirmed =
            new BooleanValue();
    /**
     * The TransferCallback passed here is an inner instance bound to this state, so the toggle's
     * callbacks read and update this object's fields.
     */
    public final ObservableToggle controller =
            new ObservableToggle(TAG, new TransferCallback());
    public final ValueChecker validator =
            new ValueChecker();
    // endregion

    @Override

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, @SuppressWarnings("unused") int flags) {
        account.writeToParcel(out);
        firstFlag.writeToParcel(out);
        secondFlag.writeToParcel(out);
        thirdFlag.writeToParcel(out);
        fourthFlag.writeToParcel(out);
        fifthFlag.writeToParcel(out);
        confirmed.writeToParcel(out);
        controller.flag.writeToParcel(out);
    }

    public class TransferCallback implements ActionHandler {
        @Override
        public boolean isActive() {
            // Active only when an account is set and validator.hasValue accepts its userId.
            return account.getValue() != null &&
                    validator.hasValue(account.getValue().userId);
        }

        @Override

        public void release() {
        }

        /**
         * Throws IllegalStateException when no account is set. Otherwise it creates a
         * NetworkRequester for the account's userId and builds a SyncBoxAccessRequest from the
         * requester's service. It then runs a RequestTask on the requester's executor, with the
         * requester's handler and a RequesterCallback that reports to a ProviderWrapper around
         * this state.
         */
        @Override

        public void start() {
            Object data = account.getValue();
            if (data == null) {
                throw new IllegalStateException("data cannot be null at this point");
            }
            NetworkRequester requester = NetworkRequester.create(account.getValue().userId);
            ProviderWrapper callback = new ProviderWrapper(TransferEntryState.this);
            LoginSessionManager2 service = App.get(LoginSessionManager2.class);
            UserId config = requester.service;
            LoginSessionManager2.SyncBoxAccessRequest request = service.new SyncBoxAccessRequest(config);
            Handler handler = requester.handler;
            RequesterCallback resultCallback = new RequesterCallback(requester, callback);
            requester.executor.execute(new RequestTask(requester, request, resultCallback, handler));
        }

        /**
         * Stopping sets confirmed to true.
         */
        @Override
        public void stop() {
            confirmed.setValue2(Boolean.TRUE);
        }
    }
}
