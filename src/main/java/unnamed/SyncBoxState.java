/*
 * Parcelable state for a sync-box setup flow, made of observable bound values: flags, a step
 * number, the current SessionData, a dialog message and a toggle flag. The setup, error,
 * completion and finish paths set step to 1, 4 then 3, 3 and 5, and each ends by setting isReady.
 * The isReady listener also sets isPending, and setting isSetupDone likewise raises
 * showSetupDialog. completeSync may upload the session for its user and reset the preferences or
 * the account database depending on the flow. It then calls syncAndRun, which sends a lock request
 * for any stored lock token before isReady is set. writeToParcel and CREATOR move the same fields
 * in the same order.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BindableValue;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;
import de.welnezo.finanzassistent.services.AccountSyncService;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SyncBoxState implements Parcelable {

    public final BooleanValue isPending;

    public final BooleanValue showSetupDialog;

    public final IntegerValue step;

    public final BooleanValue isReady;

    public final BooleanValue isRetrying;

    public final BooleanValue isOffline;

    public final BooleanValue isSetupDone;

    public final BooleanValue isSetupPending;

    public final BooleanValue isConfirmed;

    public final BooleanValue isSyncing;

    /**
     * Holds the current session. getSyncBox may return null, but startSetup and showResult
     * dereference it without a check, so a session must be set before they run.
     */
    public final ParcelableValue<SessionData> syncBox = new ParcelableValue<>();

    public final ObservableToggle controller;

    /**
     * Looked up through App in a field initializer, which runs before the constructor body.
     */
    public final SyncPreferences syncService = App.get(SyncPreferences.class);

    public final ParcelableValue<DialogMessage> syncState;

    public final ValueChecker validator;

    public final Resources resources;

    public static final String TAG = SyncBoxState.class.getSimpleName();

    /**
     * Action hooks for the controller toggle: start marks syncing and confirmed, stop takes the
     * error path through showError, and release does nothing.
     */
    public class SyncCallback implements ActionHandler {
        @Override
        public void start() {
            BindableValue syncing = isSyncing;
            Boolean value = Boolean.TRUE;
            syncing.setValue2(value);
            isConfirmed.setValue2(value);
        }

        @Override
        public boolean isActive() {
            UserId value = syncBox.getValue() != null ? syncBox.getValue2().userId : null;
            // Active while isPending is true (null counts as false), or while the validator has a
            // value for the session's user id. That id is null when no session is set.
            return ObjectUtils2.booleanOrDefault(isPending.getValue(), false) || validator.hasValue(value);
        }

        @Override
        public void stop() {
            showError();
        }

        @Override
        public void release() {}
    }

    /**
     * Observers of step see 4 first and then, through checkSyncState, 3 before the completion path
     * runs.
     */
    public void showError() {
        int level = Constants2.logLevel;
        step.setValue2(4);
        checkSyncState();
    }

    public final void checkSyncState() {
        int level = Constants2.logLevel;
        step.setValue2(3);
        // Uploads only when a session exists and its flow is not four. For example, a flow-two
        // session calls completeSync(true), and no session calls completeSync(false).
        completeSync(getSyncBox() != null && !getSyncBox().isFlowFour());
    }

    public SyncBoxState() {
        Boolean initial;
        // The embedded assignment sets initial to FALSE for the flags below; isOffline, step and
        // syncState start without an initial value.
        isSyncing = new BooleanValue(initial = Boolean.FALSE);
        isConfirmed = new BooleanValue(initial);
        isSetupPending = new BooleanValue(initial);
        isSetupDone = new BooleanValue(initial);
        isOffline = new BooleanValue();
        isRetrying = new BooleanValue(initial);
        isReady = new BooleanValue(initial);
        syncState = new ParcelableValue<>();
        step = new IntegerValue();
        showSetupDialog = new BooleanValue(initial);
        isPending = new BooleanValue(initial);
        controller = new ObservableToggle(TAG, new SyncCallback());
        validator = new ValueChecker();
        resources = App.instance.getResources();
        // True sets showSetupDialog; false or null leaves it untouched, so this listener never
        // clears the dialog flag.
        this.isSetupDone.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Boolean>() {
            @Override
            public void onValueChanged(BindableValue<Boolean> bindableValue) {
                if (ObjectUtils2.booleanOrDefault(bindableValue.getValue(), false)) {
                    showSetupDialog.setValue2(Boolean.TRUE);
                }

            }
        });
        // Every path that sets isReady to true therefore also marks isPending as true.
        this.isReady.addOnValueChangedListener(new BindableValue.OnValueChangedListener<Boolean>() {
            @Override
            public void onValueChanged(BindableValue<Boolean> bindableValue) {
                if (ObjectUtils2.booleanOrDefault(bindableValue.getValue(), false)) {
                    isPending.setValue2(Boolean.TRUE);
                }

            }
        });
    }

    public final void completeSync(boolean shouldUpload) {
        SessionData syncData = this.getSyncBox();
        if (syncData != null) {
            if (shouldUpload) {
                UserId userId = syncData.userId;
                if (userId != null) {
                    LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
                    // The user id is handed to the upload task on the background executor as a
                    // one-element list.
                    UserId[] userIds = new UserId[]{userId};
                    Objects.requireNonNull(sessionManager);
                    List list = Arrays.asList(userIds);
                    App.get(BackgroundExecutor.class).execute(new SessionUploadTask(sessionManager, list));
                }
            }

            // A flow-four session resets the sync preferences. A flow-two session resets the
            // account database with argument 2, but only while account import is active.
            if (syncData.isFlowFour()) {
                this.syncService.reset();
            } else if (syncData.isFlowTwo() && App.get(AccountImportState.class).isActive()) {
                App.get(AccountSyncService.class).resetDatabase(2);
            }
        }

        // isPending is set right away, while isReady is set only when syncAndRun's callback runs.
        this.isPending.setValue2(Boolean.TRUE);
        this.syncAndRun(new Runnable() {
            @Override
            public void run() {
                isReady.setValue2(Boolean.TRUE);
            }
        });
    }

    /**
     * With no session or no lock token, the callback runs at once on the caller's thread;
     * otherwise it runs after the lock request answers.
     */
    public final void syncAndRun(final Runnable callback) {
        String lockToken;
        if (this.syncBox.getValue() != null) {
            lockToken = this.syncBox.getValue2().lockToken;
        } else {
            lockToken = null;
        }

        if (lockToken == null) {
            int level = Constants2.logLevel;
            callback.run();
        } else {
            NetworkRequester requester = NetworkRequester.create(null);
            final String token = lockToken;
            ResultCallback3 resultCallback = new ResultCallback3() {
                public void onResult(AmountParseException exception, Integer status) {
                    int level = Constants2.logLevel;
                    // 497: the stored lock token is no longer valid on the server
                    if (ObjectUtils2.areEqual(497, status) && ObjectUtils2.areEqual(syncService.lockToken, token)) {
                        syncService.clearLockToken();
                    }

                    // The callback runs for every status and exception, so the caller's work
                    // proceeds even when the request fails.
                    callback.run();
                }
            };
            LoginSessionManager2 sessionManager = App.get(LoginSessionManager2.class);
            LoginSessionManager2.LockRequest task = sessionManager.new LockRequest(lockToken);
            Handler handler = requester.handler;
            ResultForwarder forwarder = new ResultForwarder(requester, resultCallback);
            // The lock request is submitted to the requester's executor, with a forwarder wrapping
            // resultCallback.
            requester.executor.execute(new RequestTask(requester, task, forwarder, handler));
        }
    }

    public final void finishSetup() {
        this.syncService.reset();
        this.step.setValue2(5);
        this.isReady.setValue2(Boolean.TRUE);
    }

    public void startSetup() {
        int index = Constants2.logLevel;
        SessionData getSyncBox = this.getSyncBox();
        // Enqueues the session on the revision listener only for a flow-two session whose setup
        // dialog is not showing and whose preferences hold a repository id.
        if (getSyncBox.isFlowTwo() && !ObjectUtils2.booleanOrDefault(this.showSetupDialog.getValue(), false) && this.syncService.hasRepositoryId()) {
            this.syncService.revisionListener.enqueueFrom(getSyncBox, "SyncBox - App setup - SyncBox already active", null);
        }

        this.step.setValue2(1);
        this.isReady.setValue2(Boolean.TRUE);
    }

    public void setSyncBox(SessionData syncData) {
        int index = Constants2.logLevel;
        this.syncBox.setValue2(syncData);
    }

    public final void showResult() {
        this.syncService.reset();
        // A flow-two session marks setup as pending. Any other session marks it done, which
        // through its listener shows the setup dialog.
        if (this.getSyncBox().isFlowTwo()) {
            this.isSetupPending.setValue2(Boolean.TRUE);
        } else {
            this.isSetupDone.setValue2(Boolean.TRUE);
        }
    }

    public SessionData getSyncBox() {
        return this.syncBox.getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match createFromParcel exactly, because values are read back by
     * position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        this.syncBox.writeToParcel(parcel);
        this.isSyncing.writeToParcel(parcel);
        this.isConfirmed.writeToParcel(parcel);
        this.isSetupPending.writeToParcel(parcel);
        this.isSetupDone.writeToParcel(parcel);
        this.isOffline.writeToParcel(parcel);
        this.isRetrying.writeToParcel(parcel);
        this.isReady.writeToParcel(parcel);
        this.syncState.writeToParcel(parcel);
        this.step.writeToParcel(parcel);
        this.showSetupDialog.writeToParcel(parcel);
        this.isPending.writeToParcel(parcel);
        ObservableToggle toggle = this.controller;
        toggle.flag.writeToParcel(parcel);
    }

    public static final Parcelable.Creator<SyncBoxState> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            // Built through the constructor so that defaults and listeners exist before the
            // parcelled values are read into it.
            SyncBoxState state = new SyncBoxState();
            state.syncBox.readFromParcel(parcel);
            state.isSyncing.readFromParcel(parcel);
            state.isConfirmed.readFromParcel(parcel);
            state.isSetupPending.readFromParcel(parcel);
            state.isSetupDone.readFromParcel(parcel);
            state.isOffline.readFromParcel(parcel);
            state.isRetrying.readFromParcel(parcel);
            state.isReady.readFromParcel(parcel);
            state.syncState.readFromParcel(parcel);
            state.step.readFromParcel(parcel);
            state.showSetupDialog.readFromParcel(parcel);
            state.isPending.readFromParcel(parcel);
            ObservableToggle toggle = state.controller;
            toggle.flag.readFromParcel(parcel);
            return state;
        }

        @Override
        public Object[] newArray(int size) {
            return new SyncBoxState[size];
        }
    };
}
