/*
 * Keeps a screen's session state as bound values that pass through a Parcel: two SessionData
 * slots, a flag, confirmed and dismissed booleans, and the pager toggle's own flag. The pager is
 * an ObservableToggle built with ConfirmCallbacks. Its start sends a repository unlock request for
 * the primary session, with the result going to a ConfirmResultListener that holds this state, and
 * its stop marks the state confirmed.
 */
package unnamed;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;

public class PersistentState implements Parcelable
{
    public static final String TAG = PersistentState.class.getSimpleName();
    /**
     * Reads the six values in the exact order writeToParcel writes them. Changing one side without
     * the other misreads every later value.
     */
    public static final Creator<PersistentState> CREATOR = new Creator<PersistentState>() {
        @Override
        public PersistentState createFromParcel(final Parcel parcel) {
            final PersistentState state = new PersistentState();
            state.primary.readFromParcel(parcel);
            state.flag.readFromParcel(parcel);
            state.secondary.readFromParcel(parcel);
            state.confirmed.readFromParcel(parcel);
            state.dismissed.readFromParcel(parcel);
            state.pager.flag.readFromParcel(parcel);
            return state;
        }

        @Override
        public PersistentState[] newArray(final int size) {
            return new PersistentState[size];
        }
    };
    public final ValueChecker accessChecker;
    public final BooleanValue confirmed;
    public final ObservableToggle pager;
    public final BooleanValue dismissed;
    public final BooleanValue flag;
    public final ParcelableValue<SessionData> primary;
    public final ParcelableValue<SessionData> secondary;
    public final SyncPreferences settingsService;
    public class ConfirmCallbacks implements ActionHandler
    {
        public void release() {
        }
        
        /**
         * Active when accessChecker has a value for the primary session's user id.
         */
        public boolean isActive() {
            return PersistentState.this.accessChecker.hasValue(PersistentState.this.primary.getValue2().userId);
        }
        
        public void start() {
            int logLevel = LogConfig.level;
            // Sends the unlock request with the lock token of the primary session
            final NetworkRequester requester = NetworkRequester.create(PersistentState.this.primary.getValue2().userId);
            // The requester and the lock token both come from the primary session, so primary must
            // hold a session before start runs.
            final String lockToken = PersistentState.this.primary.getValue2().lockToken;
            final ConfirmResultListener listener = new ConfirmResultListener(PersistentState.this);
            final LoginSessionManager2 sessionManager = App.getService(LoginSessionManager2.class);
            final UserId service = requester.service;
            final LoginSessionManager2.RepositoryUnlockRequest request = sessionManager.new RepositoryUnlockRequest(service, lockToken);
            final Handler handler = requester.handler;
            final RequestResultCallback callback = new RequestResultCallback(requester, listener);
            // The task runs on the requester's own executor together with its handler.
            // RequestResultCallback ties the result to the listener created above.
            requester.executor.execute(new RequestTask(requester, request, callback, handler));
        }
        
        public void stop() {
            int logLevel = LogConfig.level;
            PersistentState.this.confirmed.setValue2(Boolean.TRUE);
        }
    }
    
    /**
     * flag starts as false, while confirmed and dismissed use BooleanValue's no-argument
     * constructor.
     */
    public PersistentState() {
        this.primary = new ParcelableValue<SessionData>();
        this.flag = new BooleanValue(false);
        this.secondary = new ParcelableValue<SessionData>();
        this.confirmed = new BooleanValue();
        this.dismissed = new BooleanValue();
        // The toggle gets a ConfirmCallbacks bound to this instance, which links its start and
        // stop to primary and confirmed.
        this.pager = new ObservableToggle(PersistentState.TAG, new ConfirmCallbacks());
        this.accessChecker = new ValueChecker();
        this.settingsService = App.getService(SyncPreferences.class);
    }
    
    public void dismiss() {
        int logLevel = LogConfig.level;
        this.dismissed.setValue2(Boolean.TRUE);
    }
    
    public SessionData getPrimaryValue() {
        return this.primary.getValue();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        // The write order is the read order used in CREATOR. settingsService and accessChecker are
        // not written, because the constructor that CREATOR calls rebuilds them.
        this.primary.writeToParcel(parcel);
        this.flag.writeToParcel(parcel);
        this.secondary.writeToParcel(parcel);
        this.confirmed.writeToParcel(parcel);
        this.dismissed.writeToParcel(parcel);
        this.pager.flag.writeToParcel(parcel);
    }
    
    
}
