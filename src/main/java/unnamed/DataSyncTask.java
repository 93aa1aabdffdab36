package unnamed;

import android.os.Handler;
import android.os.Looper;

import de.welnezo.finanzassistent.core.App;

/**
 * The DETERMINE_SYNC_STRATEGY steps: finds the user's SyncBox repository (the one the session
 * names, else the server's answer to api/repository) and locks it for this device under a new lock
 * token, then stores both. The callbacks report the repository id and lock token, whether this is
 * the device's first sync (just enrolled, or no local revision yet), and the outcome: a 400 or 401
 * cancels, any other failure goes to the error callback with the HTTP status (-1 when the request
 * failed before an answer), 1 as error when no repository was found, and the next and last local
 * revision. A refused lock hands the repository and the lock token asked for to the value callback
 * first: the lock screen (SyncBoxConflictFragment) asks for them again, forced if the user wants,
 * and a lock token it gets back (receiveToken) goes on as a granted lock. The completion hands on
 * to the key exchange (AccountActionFragment); once the keys are loaded or a new one is uploaded,
 * the step is finished. A new key (keyUploaded) means the SyncBox
 * held none, so no device has stored data in it yet. Loaded keys on a first sync lead to the set-up
 * steps (FlowHostFragment), which end here with the device's data kept (onFirst) or the SyncBox's
 * taken (onSecond), under the repository and lock token they name.
 */
public class DataSyncTask implements SyncStep, KeySyncTask, PairCallback, ConflictCallback {
    public final UserId userId;
    public final String repositoryId;
    public final boolean flowTwo;
    public final boolean justEnrolled;
    public final ProgressListener listener;
    public final ValueCallback valueCallback;
    public final FinishCallback finishCallback;
    public final CancelCallback cancelCallback;
    public final CompleteCallback completeCallback;
    public final ErrorCallback errorCallback;
    public final StartCallback startCallback;
    public final SyncPreferences repository;
    public boolean firstSync;
    public boolean keyUploaded;
    /** Null until the set-up steps decided whose data stays. */
    public Boolean localKept;
    /** The repository whose lock the SyncBox refused, for the lock screen's token. */
    public String lockedRepositoryId;

    public DataSyncTask(UserId userId, String repositoryId, boolean flowTwo, boolean justEnrolled,
                        ProgressListener listener, ValueCallback valueCallback, FinishCallback finishCallback,
                        CancelCallback cancelCallback, CompleteCallback completeCallback, ErrorCallback errorCallback,
                        StartCallback startCallback, SyncPreferences repository) {
        this.userId = userId;
        this.repositoryId = repositoryId;
        this.flowTwo = flowTwo;
        this.justEnrolled = justEnrolled;
        this.listener = listener;
        this.valueCallback = valueCallback;
        this.finishCallback = finishCallback;
        this.cancelCallback = cancelCallback;
        this.completeCallback = completeCallback;
        this.errorCallback = errorCallback;
        this.startCallback = startCallback;
        this.repository = repository;
    }

    /**
     * Runs both requests on the task executor; the outcome arrives on the main thread. The setup
     * flow (flow two) takes the lock over from another device.
     */
    @Override
    public void start() {
        final Handler handler = new Handler(Looper.getMainLooper());
        SyncStep.begin(startCallback::onTaskStarted, listener, 2, new Runnable() {
            @Override
            public void run() {
                final LoginSessionManager2 manager = App.get(LoginSessionManager2.class);
                String repoId = repositoryId;
                int code = -1;
                try {
                    if (repoId == null) {
                        final AsyncResult<RepositoryRef> ref = manager.new RepositoryInfoRequest(userId).execute();
                        code = ref.isSuccessful() ? ref.code : -1;
                        repoId = ref.isSuccessful() && ref.data != null ? ref.data.repositoryId : null;
                    }
                    if (repoId != null) {
                        final ForceLockSettings settings = new ForceLockSettings();
                        NetworkRequester.fillDeviceInfo(settings);
                        settings.forceLock = flowTwo;
                        final String lockToken = repository.createRandomId();
                        final AsyncResult<RepositoryResponse> lock =
                                manager.new RepositoryLockRequest(userId, settings, lockToken).execute();
                        code = lock.isSuccessful() ? lock.code : -1;
                        post(handler, code, repoId, lockToken);
                        return;
                    }
                } catch (RuntimeException e) {
                    code = -1;
                }
                post(handler, code, repoId, null);
            }
        });
    }

    public final void post(Handler handler, final int code, final String repoId, final String lockToken) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLockResult(code, repoId, lockToken);
            }
        });
    }

    public void onLockResult(int code, String repositoryId, String lockToken) {
        final Long revision = repository.getCurrentRevision();
        if ((code == 200 || code == 201 || code == 204) && lockToken != null) {
            repository.setRepositoryId(repositoryId);
            repository.acquireLock(userId, lockToken);
            listener.onProgress(2, 2);
            valueCallback.onKeyValue(repositoryId, lockToken);
            firstSync = justEnrolled || revision == null;
            completeCallback.onComplete();
        } else if (code == 400 || code == 401) {
            listener.onProgress(0, 2);
            lockedRepositoryId = repositoryId;
            if (lockToken != null) {
                valueCallback.onKeyValue(repositoryId, lockToken);
            }
            cancelCallback.onTaskCanceled();
        } else {
            listener.onProgress(0, 2);
            final long lastRevision = revision != null ? revision : 0L;
            errorCallback.onErrorResponse(code, repositoryId == null ? 1 : 0, lastRevision + 1, lastRevision);
        }
    }

    @Override
    public void onKeysLoaded() {
        finishCallback.onTaskFinished(firstSync);
    }

    @Override
    public void onKeyUploaded() {
        keyUploaded = true;
        finishCallback.onTaskFinished(firstSync);
    }

    @Override
    public void onFirst(String repositoryId, String lockToken) {
        decided(true, repositoryId, lockToken);
    }

    @Override
    public void onSecond(String repositoryId, String lockToken) {
        decided(false, repositoryId, lockToken);
    }

    @Override
    public void receiveToken(String token) {
        onLockResult(201, lockedRepositoryId, token);
    }

    /** The SyncBox refused the forced lock too. */
    @Override
    public void forceLogout() {
        onLockResult(-1, lockedRepositoryId, null);
    }

    public void decided(boolean local, String repositoryId, String lockToken) {
        localKept = local;
        valueCallback.onKeyValue(repositoryId, lockToken);
        finishCallback.onTaskFinished(firstSync);
    }

    public interface ValueCallback {
        void onKeyValue(String value, String validity);
    }

    public interface FinishCallback {
        void onTaskFinished(boolean firstSync);
    }

    public interface CancelCallback {
        void onTaskCanceled();
    }

    public interface CompleteCallback {
        void onComplete();
    }

    public interface ErrorCallback {
        void onErrorResponse(int code, int error, long nextEventId, long lastEventId);
    }

    public interface StartCallback {
        void onTaskStarted();
    }
}
