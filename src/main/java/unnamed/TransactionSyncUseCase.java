package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

/**
 * Handles the transaction sync of a user.
 */
public final class TransactionSyncUseCase {

    public final Object runSync(AccountImportState accountImportState,
        LoginSessionManager2 loginSessionManager, SyncPreferences syncPreferences,
        CategoryService categoryService, ImportSettingsService importSettingsService,
        Continuation2<? super UnitValue> completion) {
            UserId userId = accountImportState.getUserId();
            // The lock covers the clear, the sync request and the error handling. finally releases
            // it even when one of them throws.
            importSettingsService.lock.lock();
            try {
                String lockToken = syncPreferences.lockToken;
                categoryService.clear();
                // With no user or an empty lock token, the sync is skipped but the logout below
                // still runs.
                if (userId != null && !TextUtils.isEmpty(lockToken)) {
                    SyncEventSender syncEventSender = new SyncEventSender(userId, lockToken);
                    // A missing last sync time counts as 0.
                    long timestamp = ObjectUtils2.valueOrDefault(syncPreferences.getLastSyncTime(), 0L);
                    SyncResponse response = syncEventSender.syncEvents(timestamp, 1);
                    if (response != null) {
                        // Status 497 resets the preferences. Any other status, or no response,
                        // goes through handleSyncError.
                        if (ObjectUtils2.isEqual(497, (Integer) response.status)) {
                            syncPreferences.reset();
                        } else {
                            this.handleSyncError(loginSessionManager, syncPreferences, lockToken);
                        }
                    } else {
                        this.handleSyncError(loginSessionManager, syncPreferences, lockToken);
                    }
                }
            } finally {
                importSettingsService.lock.unlock();
            }

            // Runs after the lock is released. The suspension marker is passed on unchanged, and
            // any other result becomes Unit.
            Object result = LoginSessionManagerKt
                .logoutAndClearCredentials(loginSessionManager, loginSessionManager.getLoggedInUsers(),
                    completion);
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result
                : UnitValue.INSTANCE;
    }

    public final void handleSyncError(LoginSessionManager2 loginSessionManager,
        SyncPreferences syncPreferences, String lockToken) {
        LoginSessionManager2.SessionTask task = loginSessionManager.new LockTokenTask(lockToken);
        AsyncResult result;
        try {
            Object value = task.unsafeGet();
            Intrinsics.checkNotNullExpressionValue(value, "{\n            task.unsafeGet()\n        }");
            result = (AsyncResult) value;
        } catch (AmountParseException exception) {
            result = new AsyncResult<>(exception);
        }

        if (result.hasValue()) {
            StatusResult statusResult = (StatusResult) result.data;
            // Preferences are reset only for status 204 or 497.
            if (statusResult != null
                && (ObjectUtils2.isEqual(204, statusResult.status)
                    || ObjectUtils2.isEqual(497, statusResult.status))) {
                syncPreferences.reset();
            }
        }
    }
}
