/*
 * Runs a sync in a foreground service on its own high-priority worker thread. onCreate shows the
 * foreground notification and starts the thread. onStartCommand either drops the queued sync and
 * stops, or replaces any queued sync with one carrying the newest intent and start id. The handler
 * reads the current user and lock token under the import-settings lock and syncs from the stored
 * revision. On status 497 it clears the token and logs out; after each handled message it calls
 * stopSelf with that message's start id.
 */
package de.welnezo.finanzassistent.core.syncbox;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import de.welnezo.finanzassistent.core.App;

import kotlin.Unit;
import kotlinx.coroutines.Job;

import unnamed.AccountImportState;
import unnamed.ObjectUtils2;
import unnamed.ErrorConsumer3;
import unnamed.ImportSettingsService;
import unnamed.LoginSessionManager;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannels;
import unnamed.SyncEventSender;
import unnamed.SyncPreferences;
import unnamed.SyncResponse;
import unnamed.UserId;

public class SyncEventService extends Service {
    public static final int NONE = 0;
    public Looper looper;
    public ServiceHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();

        int id = App.get(NotificationChannels.class).syncNotificationId;
        NotificationChannels channels = App.get(NotificationChannels.class);
        NotificationBuilder builder = new NotificationBuilder(this, channels.syncChannelId);
        builder.setFlag(2, true);
        builder.setContentTitle(getString(2131820643));
        builder.notification.icon = 2131623937;
        builder.priority = -1;
        // The notification is shown before the worker thread exists, so the service is in the
        // foreground from its first callback.
        startForeground(id, builder.build());

        HandlerThread thread = new HandlerThread("SyncService");
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // handler below never gets a null looper.
        looper = thread.getLooper();
        handler = new ServiceHandler(looper);
    }

    @Override
    public void onDestroy() {
        // quit discards queued sync messages that have not run yet; a sync already inside
        // handleMessage runs to its end.
        looper.quit();

        stopForeground(true /* removeNotification */);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean shouldCleanup = intent.getBooleanExtra("ARG_CLEANUP", false);
        // stopSelf(startId) stops the service only if no later start has arrived. Example: after
        // starts 3 and then cleanup 4, the queued message 3 is removed and stopSelf(4) stops the
        // service.
        if (shouldCleanup) {
            handler.removeMessages(1);
            stopSelf(startId);
        } else {
            // A queued sync is replaced so that the pending message carries the latest start id.
            handler.removeMessages(1);
            Message msg = handler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent;
            // what must stay 1 to match both removeMessages(1) calls above.
            msg.what = 1;
            handler.sendMessage(msg);
        }
        // A service killed by the system is not restarted unless new starts are pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);

            // This stops the service only if this message holds the newest start id. Example:
            // start 2 arrives while sync 1 runs, so stopSelf(1) does nothing, and stopSelf(2)
            // after message 2 does stop it.
            stopSelf(msg.arg1);
        }

        private void onHandleIntent(Intent intent) {
            SyncPreferences syncData = App.get(SyncPreferences.class);
            ImportSettingsService importSettingsService = App.get(ImportSettingsService.class);
            SyncResponse result;
            // The user and token are read and the request is sent under the import-settings lock,
            // so this never overlaps other holders of that lock.
            importSettingsService.lock.lock();
            try {
                final UserId userRef = App.get(AccountImportState.class).getCurrentUserId();
                final String token = syncData.lockToken;
                if (userRef == null || token == null) {
                    // With no user or token no request is made; the finally still unlocks, and
                    // handleMessage still calls stopSelf.
                    return;
                }
                // A missing revision is sent as 0.
                result = new SyncEventSender(userRef, token).sync(ObjectUtils2.valueOrDefault(syncData.getCurrentRevision(), 0L));
            } finally {
                importSettingsService.lock.unlock();
            }
            // 497 from the sync backend: the session is no longer valid, so log out
            if (result != null && ObjectUtils2.isEqual(497, (Integer) result.statusCode)) {
                // The token is cleared first, so later syncs return early at the null-token check.
                syncData.clearLockToken();
                Job logoutJob = App.get(LoginSessionManager.class).justLogoutAndClearCredentials(false);
                final ErrorConsumer3 onLoggedOut = new ErrorConsumer3(this.getSyncEventService(), 0);
                // The callback receives the cause the logout job completed with, which is null on
                // normal completion.
                logoutJob.invokeOnCompletion(cause -> {
                    onLoggedOut.apply(cause);
                    return Unit.INSTANCE;
                });
            }
        }

        private SyncEventService getSyncEventService(){
            return SyncEventService.this;
        }
    }
}
