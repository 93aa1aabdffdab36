package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The REINITIALIZE_FROM_REMOTE steps: drops the local revision and downloads the whole SyncBox
 * repository under the session's lock token (SyncEventSender.download). The listener sees pages
 * done of all pages. With furtherSyncRequired (a pending upload ran into newer remote data) the
 * queued local changes are sent afterwards on top of the new revision. On success the observer
 * moves the screen on; a failure goes to the error callback only.
 */
public class ResyncTask implements SyncStep {
    public final SyncPreferences repository;
    public final SessionData account;
    public final ProgressListener listener;
    public final SyncObserver observer;
    public final StartCallback startCallback;
    public final CancelCallback cancelCallback;
    public final CompleteCallback completeCallback;
    public final RetryCallback retryCallback;
    public final ProgressCallback progressCallback;
    public final FinishCallback finishCallback;
    public final ErrorCallback errorCallback;
    public final boolean furtherSyncRequired;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ResyncTask(SyncPreferences repository, SessionData account, ProgressListener listener, SyncObserver observer,
                      StartCallback startCallback, CancelCallback cancelCallback, CompleteCallback completeCallback,
                      RetryCallback retryCallback, ProgressCallback progressCallback, FinishCallback finishCallback,
                      ErrorCallback errorCallback, boolean furtherSyncRequired) {
        this.repository = repository;
        this.account = account;
        this.listener = listener;
        this.observer = observer;
        this.startCallback = startCallback;
        this.cancelCallback = cancelCallback;
        this.completeCallback = completeCallback;
        this.retryCallback = retryCallback;
        this.progressCallback = progressCallback;
        this.finishCallback = finishCallback;
        this.errorCallback = errorCallback;
        this.furtherSyncRequired = furtherSyncRequired;
    }

    @Override
    public void start() {
        SyncStep.begin(startCallback::onTaskStarted, listener, 1, new Runnable() {
            @Override
            public void run() {
                final boolean done = download();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            completeCallback.onComplete();
                            finishCallback.onTaskFinished();
                            observer.continueSync();
                        } else {
                            errorCallback.onErrorOccurred();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the executor. Downloads the whole repository through SyncEventSender; without
     * furtherSyncRequired the remote data replaces the local rows and queued changes, with it the
     * queued changes are kept and sent after the download. Returns false when either part fails,
     * leaving the local revision cleared so that the next sync starts from the beginning again.
     */
    public boolean download() {
        repository.clearCurrentRevision();
        final boolean[] synced = {false};
        try {
            final SyncEventSender sender = new SyncEventSender(account.userId, account.lockToken);
            sender.download(0L, !furtherSyncRequired, new SyncEventSender.SyncListener() {
                @Override
                public void onProgress(int current, int total) {
                    postProgress(current, total);
                }

                @Override
                public void onSynced(long sinceRevision) {
                    synced[0] = true;
                }

                @Override
                public void onFailed(SyncEventSender.UnrecoverableError unrecoverable) {
                }
            });
            if (synced[0] && furtherSyncRequired) {
                final Long revision = repository.getCurrentRevision();
                final SyncResponse response = sender.sync(revision != null ? revision : 0L);
                return response == null || response.isSuccess();
            }
        } catch (RuntimeException e) {
            return false;
        }
        return synced[0];
    }

    public final void postProgress(final int done, final int total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(done, total);
                progressCallback.showProgress();
            }
        });
    }

    public interface StartCallback {
        void onTaskStarted();
    }

    public interface CancelCallback {
        void onTaskCanceled();
    }

    public interface CompleteCallback {
        void onComplete();
    }

    public interface RetryCallback {
        void onRetry();
    }

    public interface ProgressCallback {
        void showProgress();
    }

    public interface FinishCallback {
        void onTaskFinished();
    }

    public interface ErrorCallback {
        void onErrorOccurred();
    }
}
