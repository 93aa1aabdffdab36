/*
 * Syncs a user's transactions while the import settings lock is held: categories are cleared
 * first, then a sync event is sent when a user id and a lock token exist. After unlocking, it logs
 * out every logged-in user and clears credentials.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import android.text.TextUtils;

/**
 * Handles the transaction sync of a user.
 */
public final class TransactionSyncUseCase {

    public final Object execute(AccountImportState accountImportState,
        LoginSessionManager2 loginSessionManager, SyncPreferences syncPreferences,
        CategoryService categoryService, ImportSettingsService importSettingsService,
        Continuation<? super Unit> completion) {
            UserId userId = accountImportState.getUserId();
            importSettingsService.lock.lock();
            try {
                String lockToken = syncPreferences.lockToken;
                categoryService.clear();
                // Without a user or a non-empty token, nothing is sent, but the logout below still
                // runs.
                if (userId != null && !TextUtils.isEmpty(lockToken)) {
                    SyncEventSender syncEventSender = new SyncEventSender(userId, lockToken);
                    long timestamp = ObjectUtils2.valueOrDefault(syncPreferences.getCurrentRevision(), 0L);
                    SyncResponse response = syncEventSender.syncEvents(timestamp, 1);
                    if (response != null) {
                        // 497 is the only status that resets preferences directly. Any other
                        // status, or no response at all, goes through handleSyncError.
                        if (ObjectUtils2.isEqual(497, response.statusCode)) {
                            syncPreferences.reset();
                        } else {
                            this.handleSyncError(loginSessionManager, syncPreferences, lockToken);
                        }
                    } else {
                        this.handleSyncError(loginSessionManager, syncPreferences, lockToken);
                    }
                }
            } finally {
                // Unlocks even when the sync throws. In that case the exception propagates and the
                // logout is skipped.
                importSettingsService.lock.unlock();
            }

            Object result = LoginSessionManagerKtKt
                .logoutAndClearCredentials(loginSessionManager, loginSessionManager.getLoggedInUsers(),
                    completion);
            // Follows the coroutine convention: if the logout suspended, the marker is returned so
            // the caller resumes later. Otherwise the result is Unit.
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result
                : Unit.INSTANCE;
    }

    /**
     * Runs a LockRequest with the token. An AmountParseException is wrapped in the result instead
     * of thrown. Preferences are reset only when a value of 204 or 497 comes back; errors and
     * other codes leave them unchanged.
     */
    public final void handleSyncError(LoginSessionManager2 loginSessionManager,
        SyncPreferences syncPreferences, String lockToken) {
        LoginSessionManager2.LockRequest task = loginSessionManager.new LockRequest(lockToken);
        AsyncResult result;
        try {
            result = task.execute();
        } catch (AmountParseException exception) {
            result = new AsyncResult<>(exception);
        }

        if (result.hasValue()) {
            // The request's data must be an Integer, or this cast throws.
            Integer status = (Integer) result.data;
            if (ObjectUtils2.isEqual(204, status) || ObjectUtils2.isEqual(497, status)) {
                syncPreferences.reset();
            }
        }
    }
}
