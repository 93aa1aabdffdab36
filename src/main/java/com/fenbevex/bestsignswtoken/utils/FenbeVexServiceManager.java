package com.fenbevex.bestsignswtoken.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.fenbevex.bestsignswtoken.FenbevexService;
import com.fenbevex.bestsignswtoken.KeyFileStore;
import com.fenbevex.bestsignswtoken.KeyLoadTask;
import com.fenbevex.bestsignswtoken.MessageTypes;
import com.fenbevex.bestsignswtoken.PayloadBuilder;
import com.fenbevex.bestsignswtoken.ResultCallback2;
import com.fenbevex.bestsignswtoken.SettingsActivity;
import com.fenbevex.bestsignswtoken.TokenRefreshTask;
import com.fenbevex.bestsignswtoken.interfaces.EnrollmentResultCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.HostActivity;

/**
 * The one door to the token library: binds {@link FenbevexService} while a screen of the app is
 * in front and forwards the app's and the library's calls to it.
 */
public class FenbeVexServiceManager {
    private static FenbeVexServiceManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    private HostActivity activity;
    private FenbevexService service;
    private boolean bound;
    private ResultCallback2 resultCallback;
    private Future<?> pending;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof FenbevexService.LocalBinder) {
                service = ((FenbevexService.LocalBinder) binder).getService();
                service.checkPendingState(activity);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static synchronized FenbeVexServiceManager getInstance() {
        if (instance == null) {
            instance = new FenbeVexServiceManager();
        }
        return instance;
    }

    private FenbevexService requireService() {
        if (service == null) {
            throw new IllegalStateException("FenbevexService not bound");
        }
        return service;
    }

    // region lifecycle

    public void resume(HostActivity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        resume();
    }

    public void resume() {
        if (context == null) {
            return;
        }
        if (!bound) {
            bound = context.bindService(new Intent(context, FenbevexService.class), connection, Context.BIND_AUTO_CREATE);
        } else if (service != null) {
            service.checkPendingState(activity);
        }
    }

    public void pause() {
        if (service != null) {
            service.scheduleStopCheck();
        }
    }

    public void start() {
        if (service != null) {
            service.checkPendingState(activity);
        }
    }

    public void detach() {
        activity = null;
    }

    public void refresh() {
        if (service != null) {
            FenbevexService.refreshConnectivity(service);
        }
    }

    public void destroy(Context context) {
        if (bound) {
            context.getApplicationContext().unbindService(connection);
            bound = false;
        }
        service = null;
        activity = null;
    }

    // endregion

    // region app calls

    public void startFenbeVexSettingsActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    public boolean validLocalFenbeVexDataExists() {
        return service != null ? service.hasSession() : context != null && KeyFileStore.keyFileExists(context);
    }

    public String serviceGetFenbeVexId() {
        return service != null ? service.getUserIdFromSession() : "";
    }

    public Object getFrontEndAppId(Context context) {
        String id = serviceGetFenbeVexId();
        return id.isEmpty() ? "0" : id;
    }

    public void setEnrollmentState(boolean enabled, EnrollmentResultCallback callback) {
        requireService().startEnrollment(enabled, callback);
    }

    public boolean isActive() {
        return service != null;
    }

    // endregion

    // region status and enrolment

    public PayloadBuilder getStatus() {
        return requireService().getSession();
    }

    public PayloadBuilder getLogin() {
        return requireService().getSession();
    }

    public PayloadBuilder getFenbeVexCert() {
        return requireService().getSession();
    }

    public ResultCallback2 getResultCallback() {
        return resultCallback;
    }

    /** Set by the app before it opens the enrolment, told how the password setup ended. */
    public void setResultCallback(ResultCallback2 callback) {
        resultCallback = callback;
    }

    public void registerPassword(String password, boolean fingerprint, ResultCallback2 callback) {
        requireService().startAuthentication(password, fingerprint, callback);
    }

    public void setPassword(String password, boolean fingerprint, Handler handler) {
        requireService().runWithHandler(password, fingerprint, handler);
    }

    public void removeLocalFenbeVexData() {
        requireService().startRecoveryTask();
    }

    // endregion

    // region password (fingerprint on, change password)

    /** Unlocks the key with the password and keeps it for the fingerprint: DONE, or INIT if refused. */
    public void submitPassword(String password, Handler handler) {
        Handler relay = relay(handler, MessageTypes.DONE, MessageTypes.INIT);
        pending = executor.submit(new KeyLoadTask(requireService().getApplicationContext(), password,
                requireService().getSession(), relay));
    }

    public void retryPassword(String password, Handler handler) {
        submitPassword(password, handler);
    }

    public void cancel() {
        if (pending != null) {
            pending.cancel(true);
            pending = null;
        }
    }

    public void cancelPasswordChange() {
        cancel();
    }

    /** Takes the current password; the change itself follows with {@link #changePassword}. */
    public void startPasswordChange(String oldPassword, Handler handler) {
        requireService();
        Message message = handler.obtainMessage();
        message.obj = MessageTypes.START;
        handler.sendMessage(message);
    }

    /** Puts the secret under the new password: VIEW_READY, or HIDE if it failed. */
    public void changePassword(String oldPassword, String newPassword, Handler handler) {
        Handler relay = relay(handler, MessageTypes.VIEW_READY, MessageTypes.HIDE);
        pending = executor.submit(new TokenRefreshTask(newPassword, oldPassword, requireService().getSession(),
                relay, requireService().getApplicationContext()));
    }

    /** Hands the tasks' SUCCESS and FAILURE on to the screen's handler as the screen's messages. */
    private static Handler relay(final Handler target, final MessageTypes success, final MessageTypes failure) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message out = target.obtainMessage();
                out.obj = msg.obj == MessageTypes.SUCCESS ? success : failure;
                target.sendMessage(out);
            }
        };
    }

    // endregion

    // region transactions

    public Future<Boolean> startTransaction(Handler handler, String transactionId, String password, byte[] payload) {
        return requireService().submitVerification(handler, transactionId, password, payload);
    }

    public Future<Boolean> startAutoTransaction(Handler handler, String transactionId, byte[] payload) {
        return requireService().submitRegistration(handler, transactionId, payload);
    }

    public void cancelTransaction(String transactionId) {
        if (service != null) {
            service.onError(transactionId);
        }
    }

    public void stopSession() {
        if (service != null) {
            service.disableModule();
        }
    }

    public void startSession() {
        if (service != null) {
            service.enableModule();
        }
    }

    public void handleBadAuth() {
        if (service != null) {
            service.onReset();
        }
    }

    // endregion
}
