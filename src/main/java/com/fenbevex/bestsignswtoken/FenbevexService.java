/*
 * An Android bound service that drives a token's enrollment, authentication, transaction
 * confirmation and reset. It runs each network or crypto step as a task on one shared cached
 * thread pool and reports most outcomes as broadcast intents. onCreate prepares the key syncer and
 * loads a stored session. checkPendingState loads the stored ids, creates the executor and
 * connectivity monitor when needed, registers a receiver and starts the enrollment task once per
 * busy cycle. ResetTask and StopTask change the session, enrollment task and flags from pool
 * threads through the static accessors, and unregisterStopReceiver ends a cycle by finishing
 * enrollment and clearing busy.
 */
package com.fenbevex.bestsignswtoken;

import unnamed.DialogController;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.fenbevex.bestsignswtoken.interfaces.EnrollmentResult;
import com.fenbevex.bestsignswtoken.interfaces.EnrollmentResultCallback;
import com.fenbevex.bestsignswtoken.states.ConnectivityState;
import com.fenbevex.bestsignswtoken.utils.Constants;

import ext.org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.HostActivity;

public class FenbevexService extends Service implements ConfigListener, ResultListener2 {
  /**
   * Only the constructor sets this, and nothing here resets it, so it stays true after the first
   * instance is created, even once that service is destroyed.
   */
  public static boolean initialized;

  private static final String LOG_TAG = "";
  private final IBinder binder = new LocalBinder();
  /**
   * Bound to the constructing thread's looper; it delays enableRunnable, and checkPendingState
   * cancels that post.
   */
  private final Handler handler = new Handler();
  /**
   * Created only in initializeModules, so every submit path needs checkPendingState to have run
   * first while busy was false.
   */
  private ExecutorService executor;
  private PayloadBuilder session;
  private FenbeVexManager enrollmentTask;
  private boolean enrolled;
  /**
   * Set when the enrollment task starts and cleared by finishEnrollment; while true,
   * checkPendingState skips reloading the ids and reinitializing.
   */
  private boolean busy;

  private String deviceId, userId;
  private EnrollmentState enrollmentManager = new EnrollmentState();
  private ConnectivityMonitor connectivity;
  private TokenSyncer keyStore;

  /**
   * Both are built once in the constructor so that unregisterReceiver and removeCallbacks get the
   * same instances that were registered and posted.
   */
  private final BroadcastReceiver stopReceiver;
  private final Runnable enableRunnable;

  public FenbevexService() {
    initialized = true;
    initSecurityProvider();
    stopReceiver = createStopReceiver();
    enableRunnable = createEnableRunnable();
  }

  public static void refreshConnectivity(FenbevexService svc) {
    svc.updateConnectivityState();
  }

  /**
   * The order matters: the executor and connectivity monitor must exist before the receiver, the
   * enrollment task and the connectivity update use them.
   */
  private final synchronized void initializeModules() {
    StringDecoder.decode("", 6);
    ((NotificationManager) getSystemService(StringDecoder.decode("", 6))).cancelAll();
    if (executor == null || executor.isShutdown()) {
      executor = Executors.newCachedThreadPool();
      StringDecoder.decode("", 60);
    }
    if (connectivity == null) {
      connectivity = new ConnectivityMonitor(getApplicationContext());
      StringDecoder.decode("", 60);
    }
    // Registered mirrors whether a session is loaded; ResetTask later sets it back to false.
    connectivity.setRegistered(session != null);
    getApplicationContext()
        .registerReceiver(stopReceiver, new IntentFilter(StringDecoder.decode("", 3)), Context.RECEIVER_NOT_EXPORTED);
    createEnrollmentTask();
    // Must come after the monitor is created, because updateConnectivityState writes into it.
    updateConnectivityState();
    // busy is set before start, so a re-entrant checkPendingState cannot start the same task
    // twice.
    if (enrollmentTask != null && !busy) {
      busy = true;
      enrollmentTask.start();
    }
    if (session != null) executor.submit(new FcmTokenUploader(getApplicationContext(), session));
  }

  private final Runnable createEnableRunnable() {
    return new StopTask(this);
  }

  private final void initSession() {
    loadSession();
  }

  /**
   * These static accessors let the helper tasks read and replace the service's private fields;
   * each setter returns the value it was given.
   */
  public static FenbeVexManager getEnrollmentTask(FenbevexService svc) {
    return svc.enrollmentTask;
  }

  private final void loadSession() {
    session = new TokenLoadTask(getApplicationContext(), null).call();
  }

  /**
   * Returns the empty string when nothing has been stored yet, and loadUserId works the same way.
   */
  private final String loadDeviceId() {
    SharedPreferences s = getSharedPreferences(TextDecoder.decode(1395, ""), MODE_PRIVATE);
    return s.getString(TextDecoder.decode(92, ""), "");
  }

  public static FenbeVexManager setEnrollmentTask(FenbevexService svc, FenbeVexManager task) {
    svc.enrollmentTask = task;
    return task;
  }

  public static PayloadBuilder getSessionFrom(FenbevexService svc) {
    return svc.session;
  }

  public static String getLogTag() {
    return LOG_TAG;
  }

  /**
   * Signs a payload from the session and the task's public key, then stops the task and writes the
   * payload on a pool thread. If signing throws, nothing is written, and busy is still cleared so
   * the next checkPendingState reinitializes.
   */
  private final void finishEnrollment() {
    if (enrollmentTask != null) {
      TextDecoder.decode(4, "");
      try {
        String payload =
            SignedPayloadBuilder.buildSignedPayload(
                getApplicationContext(), getSession(), enrollmentTask.getPublicKey());
        AsyncWriteTask writeTask = new AsyncWriteTask(enrollmentTask, payload);
        executor.submit(
            new Runnable() {
              @Override
              public void run() {
                // The accessor reads the field when the runnable runs, not when it was submitted.
                getEnrollmentTask(FenbevexService.this).stop();
                try {
                  writeTask.call();
                } catch (InterruptedException e) {
                }
              }
            });
      } catch (InvalidKeyException | NoSuchAlgorithmException | IOException ignored) {
      }
    }
    busy = false;
  }

  private final String loadUserId() {
    SharedPreferences s = getSharedPreferences(StringDecoder.decode("", 3233), MODE_PRIVATE);
    return s.getString(StringDecoder.decode("", 2107), "");
  }

  public static PayloadBuilder setSession(FenbevexService svc, PayloadBuilder config) {
    svc.session = config;
    return config;
  }

  public static boolean setEnrolling(FenbevexService svc, boolean value) {
    svc.enrolled = value;
    return value;
  }

  public static ConnectivityMonitor getConnectivity(FenbevexService svc) {
    return svc.connectivity;
  }

  public static String getPreferencesName() {
    return StringDecoder.decode("", 123);
  }

  public static EnrollmentState getEnrollmentManager(FenbevexService svc) {
    return svc.enrollmentManager;
  }

  private final void createEnrollmentTask() {
    TextDecoder.decode(5, "");
    if (session != null) {
      enrollmentTask = new FenbeVexManager(getApplicationContext(), session, this);
    }
  }

  /**
   * Counts as connected when either Wi-Fi or mobile data reports available; for example, no Wi-Fi
   * info (null) plus available mobile gives true.
   */
  private final void updateConnectivityState() {
    Context context = getApplicationContext();
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(StringDecoder.decode("", 1));
    StringDecoder.decode("", 4);
    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    boolean connected =
        wifiInfo != null && wifiInfo.isAvailable()
            || networkInfo != null && networkInfo.isAvailable();
    StringBuilder sb = new StringBuilder();
    sb.append(StringDecoder.decode("", 5));
    sb.append(connected);
    connectivity.setConnected(connected);
  }

  /**
   * Sends the stop broadcast, which the app's receiver answers by refreshing the connectivity
   * state.
   */
  @Override
  public void onStart() {
    TextDecoder.decode(1221, "");
    Intent exitBroadcast = new Intent(getString(R.string.fenbevex_broadcast_intent_stop));
    sendBroadcast(exitBroadcast);
  }

  /**
   * Reads from the preferences file named by getLogTag, the same file that saveEnabledFlag writes,
   * and defaults to false.
   */
  private final boolean isPromptShown() {
    SharedPreferences sp = getSharedPreferences(getLogTag(), MODE_PRIVATE);
    return sp.getBoolean(TextDecoder.decode(17, ""), false);
  }

  public static void resetReceiver(FenbevexService svc) {
    svc.unregisterStopReceiver();
  }

  /**
   * The caught IllegalArgumentException covers a receiver that was never registered or was already
   * removed, for example onDestroy after StopTask has run; enrollment is finished either way.
   */
  private final void unregisterStopReceiver() {
    TextDecoder.decode(32, "");
    try {
      getApplicationContext().unregisterReceiver(stopReceiver);
    } catch (IllegalArgumentException ignored) {
    }
    finishEnrollment();
  }

  public static void triggerFinishEnrollment(FenbevexService svc) {
    svc.finishEnrollment();
  }

  /**
   * Does nothing unless both a session and an enrollment task exist; otherwise a SessionNotifier
   * carrying the stored version is queued.
   */
  private final void submitStatusUpdate(String type, String data) {
    if ((session != null) && (enrollmentTask != null)) {
      SessionNotifier notifier =
          new SessionNotifier(
              getApplicationContext(),
              enrollmentTask,
              type,
              session.getIdentifier(),
              PrefsStore.getInstance(getApplicationContext()).getVersion(),
              data);
      executor.submit(notifier);
    }
  }

  public PayloadBuilder getSession() {
    return session;
  }

  /**
   * While enrollment is running, the key backup, result callback, sync reset and token upload run
   * on the pool. The enroll broadcast is sent at once, so it comes before the finished broadcast.
   * If enrollment is not running, only a not-enrolling status is sent.
   */
  @Override
  public void onResult(final boolean success, final String data) {
    if (enrollmentManager.isRunning()) {
      TextDecoder.decode(6, "");
      executor.submit(
          new Callable<Void>() {
            public Void call() throws Exception {
              Intent registrationFinishedIntent;
              EnrollmentResultCallback enrollmentCallback =
                  getEnrollmentManager(FenbevexService.this).getCallback();
              boolean backedUp =
                  new KeyBackupTask(
                          getEnrollmentTask(FenbevexService.this),
                          data,
                          getSessionFrom(FenbevexService.this),
                          getApplicationContext(),
                          success)
                      .call();
              if (enrollmentCallback != null) {
                // The running flag is cleared only on success, so after a failure enrollment stays
                // running and a later onResult retries the backup.
                if (backedUp) {
                  enrollmentCallback.onEnrollmentResult(EnrollmentResult.SUCCESS);
                  getEnrollmentManager(FenbevexService.this).setRunning(false);
                } else {
                  enrollmentCallback.onEnrollmentResult(EnrollmentResult.FAILED);
                }
              }
              SharedPreferences.Editor editor =
                  getSharedPreferences(StringDecoder.decode("", -19), MODE_PRIVATE).edit();
              // A last-sync time of 0 makes the next sync comparison treat the data as stale.
              editor.putLong(Constants.PREF_LAST_SYNC, 0);
              editor.apply();
              getLogTag();
              StringDecoder.decode("", 111);
              FcmTokenUploader uploader =
                  new FcmTokenUploader(getApplicationContext(), getSessionFrom(FenbevexService.this));
              uploader.call();
              registrationFinishedIntent =
                  new Intent(getString(R.string.fenbevex_broadcast_intent_enrollfinished));
              sendBroadcast(registrationFinishedIntent);
              return null;
            }
          });

      Intent enrollIntent = new Intent(getString(R.string.fenbevex_broadcast_intent_enroll));
      sendBroadcast(enrollIntent);
    } else {
      submitStatusUpdate(data, Constants.STATUS_NOT_ENROLLING);
    }
  }

  public boolean isEnrolled() {
    return enrolled;
  }

  /**
   * StopTask runs after 2000 ms unless checkPendingState calls removeCallbacks first, so a quick
   * check-in cancels the stop.
   */
  public void scheduleStopCheck() {
    StringDecoder.decode("", 6);
    handler.postDelayed(enableRunnable, 2000);
  }

  @Override
  public void onError(String data) {
    StringDecoder.decode("", 975);
    submitStatusUpdate(data, Constants.STATUS_CANCELLED);
    Intent resetIntent = new Intent(getString(R.string.fenbevex_broadcast_intent_canceltriggered));
    sendBroadcast(resetIntent);
  }

  public void saveEnabledFlag(boolean value) {
    String logTag = getLogTag();
    SharedPreferences sharedPref = getSharedPreferences(logTag, MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPref.edit();
    String enabledKey = TextDecoder.decode(1479, "");
    editor.putBoolean(enabledKey, value);
    editor.apply();
  }

  public BigInteger getPublicKey() {
    try {
      return keyStore.getSignatureValue();
    } catch (Exception e) {
      Log.getStackTraceString(e);
    }
    return new BigInteger("");
  }

  /**
   * Every broadcast that matches the filter only re-reads network availability.
   */
  private final BroadcastReceiver createStopReceiver() {
    return new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        FenbevexService.refreshConnectivity(FenbevexService.this);
      }
    };
  }

  public static TokenSyncer getKeyStore(FenbevexService svc) {
    return svc.keyStore;
  }

  /**
   * Security.addProvider installs nothing when a provider with the same name is already present,
   * so a matching provider is removed first and this new instance is added.
   */
  private final void initSecurityProvider() {
    String providerName = StringDecoder.decode("", 34);
    Security.removeProvider(providerName);
    Security.addProvider(new BouncyCastleProvider());
  }

  /**
   * Passes no activity, so loading a config never shows the enable prompt.
   */
  @Override
  public void onConfigLoaded(PayloadBuilder config) {
    TextDecoder.decode(2, "");
    session = config;
    checkPendingState(null);
  }

  @Override
  public void onToggle(boolean enable) {
    TextDecoder.decode(5, "");
    Intent resetIntent = new Intent();
    resetIntent.setAction(getString(R.string.fenbevex_broadcast_intent_badauth));
    resetIntent.putExtra(Constants.EXTRA_BAD_AUTH, enable);
    sendBroadcast(resetIntent);
  }

  @Override
  public void onMessage(String message) {
    submitStatusUpdate(message, Constants.STATUS_MESSAGE);
  }

  /**
   * Returns null and queues nothing when the handler is null. Unlike submitRegistration, it passes
   * a signature and false, and the key store's syncing state is read at submit time.
   */
  public Future<Boolean> submitVerification(
      Handler handler,
      String message,
      String signature,
      byte[] salt) {
    if (handler != null) {
      StepTimerTask stepTask =
          new StepTimerTask(
              handler,
              enrollmentTask,
              message,
              session,
              signature,
              false,
              salt,
              getApplicationContext(),
              keyStore.isSyncing());
      return executor.submit(stepTask);
    }
    return null;
  }

  /**
   * deviceId and userId stay null until checkPendingState loads them, and they are empty strings
   * when the preferences hold no values.
   */
  private final void storeCredentials(String key, String user) {
    keyStore.startSync(key, user);
  }

  @Override
  public void onReset() {
    StringDecoder.decode("", 1);
    Intent intent = new Intent(getString(R.string.fenbevex_broadcast_intent_waitforbadauth));
    sendBroadcast(intent);
  }

  /**
   * The current session is replaced only when the fetch returns non-null, so a failed fetch keeps
   * the old session.
   */
  public void fetchSession(
      final String userId, final String deviceId, final DialogController dialogController) {
    executor.submit(
        new Runnable() {
          public void run() {
            PayloadBuilder updated =
                new SessionFetcher(
                        deviceId,
                        userId,
                        FenbevexService.getSessionFrom(FenbevexService.this),
                        dialogController,
                        FenbevexService.this.getApplicationContext())
                    .call();
            if (updated != null) {
              FenbevexService.setSession(FenbevexService.this, updated);
            }
          }
        });
  }

  /**
   * The signing and the status request both run on the pool. Any exception is reported to
   * mainHandler as a FAILURE message, and on success StatusResponseTask posts the result itself.
   */
  public void requestRegistrationStatus(
      final String userId,
      final Handler mainHandler) {
    executor.execute(
        new Runnable() {
          public void run() {
            PrefsStore prefsStore = PrefsStore.getInstance(getApplicationContext());
            byte[] version = prefsStore.getVersionBytes();
            byte[] deviceIdBytes = DeviceIdUtils.getDeviceIdBytes(getApplicationContext());
            Handler handler = mainHandler;
            try {
              SignatureTask signatureTask =
                  new SignatureTask(
                      getEnrollmentTask(FenbevexService.this),
                      version,
                      deviceIdBytes,
                      getSessionFrom(FenbevexService.this),
                      userId);
              String serializedPayload = signatureTask.call();
              StatusResponseTask payload =
                  new StatusResponseTask(getApplicationContext(), serializedPayload, handler);
              payload.run();
            } catch (Exception e) {
              Message msg = new Message();
              msg.obj = MessageTypes.FAILURE;
              handler.sendMessage(msg);
            }
          }
        });
  }

  /**
   * new Handler() needs the calling thread to have a Looper, and the callback runs on that thread.
   * States are compared by reference, and any other state is ignored.
   */
  public void startAuthentication(
      String userId, boolean isBiometric, final ResultCallback2 authCallback) {
    Handler handler =
        new Handler() {
          public void handleMessage(Message msg) {
            Object state = msg.obj;
            if (state == TokenEvents.SUCCESS) {
              getKeyStore(FenbevexService.this).onFinished();
              // If reading the session identifier throws, for example when the session is null,
              // the exception is swallowed and neither callback method is called.
              try {
                PayloadBuilder config = getSessionFrom(FenbevexService.this);
                String deviceId = config.getIdentifier().getHashString();
                authCallback.onSuccess(deviceId);
              } catch (Exception e) {
              }
            } else if (state == TokenEvents.FAILURE) {
              authCallback.onFailure(null);
            }
          }
        };
    RequestTask task =
        new RequestTask(getApplicationContext(), userId, isBiometric, handler, this);
    executor.submit(task);
  }

  public void startRecoveryTask() {
    ResetTask task = new ResetTask(this);
    executor.submit(task);
  }

  /**
   * The running flag takes the given value even when no callback is passed. Without a session, the
   * callback gets MODULE_NOT_INITIALIZED but running stays true.
   */
  public void startEnrollment(boolean enabled, EnrollmentResultCallback callback) {
    StringBuilder sb = new StringBuilder();
    sb.append(TextDecoder.decode(64, ""));
    sb.append(enabled);
    enrollmentManager.setRunning(enabled);
    if (enabled && callback != null) {
      if (hasSession()) {
        enrollmentManager.setCallback(callback);
        storeCredentials(deviceId, userId);
      } else {
        callback.onEnrollmentResult(EnrollmentResult.MODULE_NOT_INITIALIZED);
      }
    } else {
      enrollmentManager.clearCallback();
    }
  }

  public ConnectivityState getConnectivityState() {
    return connectivity.getState();
  }

  public void enableAuthentication() {
    enrollmentManager.setRunning(true);
  }

  public void disableAuthentication() {
    enrollmentManager.setRunning(false);
  }

  public void runWithHandler(String data, boolean enabled, Handler handler) {
    RequestTask task = new RequestTask(getApplicationContext(), data, enabled, handler, this);
    executor.submit(task);
  }

  public String getUserIdFromSession() {
    if (session != null) {
      return session.getIdentifier().getHashString();
    }
    return "";
  }

  public boolean hasSession() {
    return session != null;
  }

  public void cancelEnrollment() {
    if (enrollmentTask != null) {
      enrollmentTask.clear();
    }
  }

  /**
   * enableModule sets the paused flag, and while it is set onData answers each message with
   * STATUS_BUSY until disableModule clears it.
   */
  public void enableModule() {
    enrollmentManager.setPaused(true);
  }

  public void disableModule() {
    enrollmentManager.setPaused(false);
  }

  /**
   * The key store must exist before checkPendingState calls storeCredentials; the session is
   * loaded on the calling thread through call().
   */
  @Override
  public void onCreate() {
    super.onCreate();
    keyStore = new TokenSyncer(getApplicationContext());
    keyStore.refresh();
    PushMessagingService.createChannels(getApplicationContext());
    initSession();
  }

  @Override
  public void onCancel() {
    TextDecoder.decode(79, "");
    Intent intent =
        new Intent(getString(R.string.fenbevex_broadcast_intent_cancel));
    sendBroadcast(intent);
  }

  @Override
  public void onClose() {
    TextDecoder.decode(3, "");
    Intent intent =
        new Intent(TextDecoder.decode(697, ""));
    sendBroadcast(intent);
  }

  public synchronized void checkPendingState(HostActivity activity) {
    TextDecoder.decode(5, "");
    // Cancels any StopTask scheduled by scheduleStopCheck before marking the service as enrolled
    // again.
    handler.removeCallbacks(enableRunnable);
    enrolled = true;
    if (!busy) {
      deviceId = loadDeviceId();
      userId = loadUserId();
      initializeModules();
    }
    // Runs even while busy, reusing the ids loaded by the last non-busy call.
    storeCredentials(deviceId, userId);
    // Show the prompt at most once, and never over the transaction screen
    if (isPromptShown()
        && activity != null
        && !(activity instanceof TransactionPinActivity)
        && !new DialogState(activity).isDialogVisible()) {
      // Clearing the flag before showing the dialog keeps later checks from showing it again.
      saveEnabledFlag(false);
      new EnablePromptDialog()
          .show(activity.getSupportFragmentManager(), EnablePromptDialog.TAG);
    }
  }

  /**
   * The bytes are decoded with the platform default charset. A parse failure reports
   * STATUS_PARSE_ERROR and leaves the service unpaused. A success pauses the service, so later
   * data gets STATUS_BUSY until the flag is cleared.
   */
  @Override
  public void onData(byte[] data, String traceId) {
    if (!enrollmentManager.isPaused()) {
      ResponseParser parser;
      ArrayList<String> items;
      try {
        String content = new String(data);
        parser = new ResponseParser(ResponseParser.stripWhitespace(content));
        items = parser.getItems();
      } catch (ParseException2 e) {
        StringBuilder sb = new StringBuilder();
        sb.append(TextDecoder.decode(6, ""));
        sb.append(Arrays.toString(data));
        submitStatusUpdate(traceId, Constants.STATUS_PARSE_ERROR);
        return;
      }
      enrollmentManager.setPaused(true);
      sendBroadcast(new Intent(Constants.BROADCAST_ACTION_TX_ACTIVITY_WILL_OPEN));
      TextDecoder.decode(3, "");
      Intent intent = new Intent(this, TransactionPinActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context
      // rather than from an activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putStringArrayListExtra(Constants.EXTRA_MESSAGE_LINES, items);
      if (parser.hasHeader()) {
        intent.putExtra(Constants.EXTRA_SERVER_DATA, parser.getHeader());
      }
      intent.putExtra(Constants.EXTRA_TRANSACTION_ID, traceId);
      // The raw bytes travel with the parsed lines, so the activity receives both forms.
      intent.putExtra(Constants.EXTRA_PAYLOAD, data);
      startActivity(intent);
    } else {
      submitStatusUpdate(traceId, Constants.STATUS_BUSY);
    }
  }

  @Override
  public void onComplete() {
    TextDecoder.decode(110, "");
    Intent intent =
        new Intent(getString(R.string.fenbevex_broadcast_intent_finish));
    sendBroadcast(intent);
  }

  /**
   * Unregistering also runs finishEnrollment, so a pending payload write is still queued on the
   * executor.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterStopReceiver();
  }

  /**
   * Only the monitor's availability changes; the connected state comes from
   * updateConnectivityState.
   */
  @Override
  public void onEnabled(boolean value) {
    StringBuilder sb = new StringBuilder();
    sb.append(TextDecoder.decode(609, ""));
    sb.append(value);
    connectivity.setAvailable(value);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  /**
   * The session is read when the task is created, so a later fetchSession does not reach a task
   * that is already queued.
   */
  public void submitDeviceTask(
      String userId, DialogController dialogController) {
    final String uniqueId = userId;
    executor.submit(
        new DeviceTask(
            getApplicationContext(),
            uniqueId,
            session,
            dialogController));
  }

  /**
   * Passes a null signature, true and the uid bytes where submitVerification passes a signature,
   * false and a salt; a null handler returns null.
   */
  public Future<Boolean> submitRegistration(
      Handler handler,
      String message,
      byte[] uid) {
    if (handler != null) {
      StepTimerTask stepTask =
          new StepTimerTask(
              handler,
              enrollmentTask,
              message,
              session,
              null,
              true,
              uid,
              getApplicationContext(),
              keyStore.isSyncing());
      return executor.submit(stepTask);
    }
    return null;
  }

  /**
   * Clients bound in the same process receive the service object itself and call its methods
   * directly.
   */
  public final class LocalBinder extends Binder {
    public FenbevexService getService() {
      return FenbevexService.this;
    }
  }
}
