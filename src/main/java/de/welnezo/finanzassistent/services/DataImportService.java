/*
 * Runs background data imports as a started Android service. The static start methods draw a uid
 * from taskUidCounter, pack a mode string and its arguments into an Intent, start the service and
 * return the uid, or -1 on any exception. onStartCommand turns each intent into an ImportTask,
 * records it in tasks, reserves a RequestTracker id in taskRequestIds, takes a wake lock and
 * submits the controllers for its mode. A finished ImportTask calls onTaskFinished, which drops it
 * from both maps and calls stopServiceIfIdle; once tasks is empty the service broadcasts a final
 * state, tries to stop and releases the wake lock.
 */
package de.welnezo.finanzassistent.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AccountImportState;
import unnamed.AccountLoadAction;
import unnamed.AccountRepository;
import unnamed.AccountsPresenter;
import unnamed.AccountsScreen;
import unnamed.AddThirdPartyAccountsTask;
import unnamed.AppHelper;
import unnamed.AuthorizationDevicesTask;
import unnamed.BigLoginRefreshTask;
import unnamed.CategorizeTransactionsTask;
import unnamed.CreditCardRefreshTask;
import unnamed.ImportAccountFlow;
import unnamed.InitialImportTask;
import unnamed.LoginRefreshTask;
import unnamed.MigrationTask;
import unnamed.ObjectUtils2;
import unnamed.RecurringRuleHelper;
import unnamed.DataImportListener;
import unnamed.RequestTracker;
import unnamed.SecuritiesImportTask;
import unnamed.StringUtils3;
import unnamed.ThirdPartyImportTask;
import unnamed.UserId;

public class DataImportService extends Service {

    public static final String TAG = "DataImportService";
    public static final String USER_ID_KEY = "USER_ID";
    /**
     * Action of the broadcast that stopServiceIfIdle sends whenever it finds no tasks left,
     * carrying extra refresh.state 999.
     */
    public static final String refreshStateAction = DataImportService.class.getCanonicalName() + ".RefreshStateUpdate";
    /**
     * Shared uid source; incrementAndGet makes the first uid 1, so the uids it hands out stay
     * above the 0 that onStartCommand rejects.
     */
    public static final AtomicInteger taskUidCounter;

    /**
     * Set in onCreate and cleared in onDestroy; the static helpers copy it into a local first, so
     * a concurrent onDestroy cannot null it between the check and the use.
     */
    public static DataImportService instance;
    /**
     * Start id of the newest start command, handed to stopSelfResult so the service stops only if
     * no later command has arrived.
     */
    public volatile int lastStartId;
    public volatile PowerManager.WakeLock wakeLock;

    /**
     * Maps task uid to its RequestTracker request id; filled in onStartCommand, emptied per task
     * in onTaskFinished, and guarded by synchronizing on the map itself.
     */
    public final Map<Integer, Integer> taskRequestIds = new HashMap<>();
    /**
     * Live tasks by uid, guarded by synchronizing on the map; stopServiceIfIdle stops the service
     * only when it is empty.
     */
    public final Map<Integer, ImportTask> tasks = new HashMap<>();

    /**
     * Set true when a task is accepted and back to false only when stopServiceIfIdle finds tasks
     * empty.
     */
    public volatile boolean busy = false;
    /**
     * This flag and migrationRunning are set in onStartCommand and cleared by
     * InitialImportCallback and MigrationCallback respectively.
     */
    public volatile boolean initialImportRunning = false;
    public volatile boolean migrationRunning = false;

    static {
        taskUidCounter = new AtomicInteger(0);
    }

    /**
     * Uses extra mode 0, the same default onStartCommand applies when the extraMode extra is
     * missing.
     */
    public static int startCategorizeTransactions() {
        return startCategorizeTransactionsWithMode(0);
    }

    /**
     * Returns immediately
     *
     * @param mode extra mode passed on to the categorization task
     * @return uid of service task, or -1 on failure
     */
    public static int startCategorizeTransactionsWithMode(int mode) {
        try {
            // The uid is drawn before anything can fail, so a failed start still uses up a number;
            // any exception below turns the result into -1.
            int uid = taskUidCounter.incrementAndGet();
            Intent intent = new Intent(App.context, DataImportService.class);
            intent.putExtra("TASK_UID_KEY", uid);
            // The MODE string has to equal exactly the literal onStartCommand compares against, or
            // the task gets no work.
            intent.putExtra("MODE", "categorize transactions");
            intent.putExtra("extraMode", mode);
            App.context.startService(intent);
            return uid;
        } catch (Exception ex) {
            return -1;
        }
    }

    public static ImportTask getTask(int uid) {
        final DataImportService service = instance;
        // Null means the service is not running, so no task can exist.
        if (service == null) {
            return null;
        }
        synchronized (service.tasks) {
            return service.tasks.get(uid);
        }
    }

    public static boolean isBusy() {
        final DataImportService service = instance;
        return service != null && service.busy;
    }

    public static int startAuthorizationDeviceRefresh() {
        try {
            int uid = taskUidCounter.incrementAndGet();
            Intent intent = new Intent(App.context, DataImportService.class);
            intent.putExtra("TASK_UID_KEY", uid);
            // The user id is taken from the current AccountImportState instead of a parameter.
            intent.putExtra("USER_ID", App.get(AccountImportState.class).getUserId());
            intent.putExtra("MODE", "refresh authorization devices");
            App.context.startService(intent);
            return uid;
        } catch (Exception ex) {
            return -1;
        }
    }

    public static int startAccountsRefresh(UserId userId) {
        try {
            int uid = taskUidCounter.incrementAndGet();
            Intent intent = new Intent(App.context, DataImportService.class);
            intent.putExtra("TASK_UID_KEY", uid);
            intent.putExtra("MODE", "refresh accounts");
            intent.putExtra("USER_ID", userId);
            App.context.startService(intent);
            return uid;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Refreshes the third-party accounts in tpaKonten for tpaBankNr; refreshModus arrives
     * one-based and is stored zero-based, e.g. 3 is stored as FINTS_REFRESH_MODE_KEY 2.
     */
    public static int startThirdPartyAccountsRefresh(ArrayList tpaKonten, String tpaBankNr,
                                                      boolean blockPinDialog, int refreshModus) {
        try {
            int uid = taskUidCounter.incrementAndGet();
            Intent intent = new Intent(App.context, DataImportService.class);
            intent.putExtra("TASK_UID_KEY", uid);
            intent.putExtra("MODE", "refresh third parts accounts");
            intent.putExtra("THIRD_PARTY_ID_LIST_KEY", tpaKonten);
            intent.putExtra("THIRD_PARTY_ACCOUNT_ID_KEY", tpaBankNr);

            intent.putExtra("THIRD_PARTY_BLOCK_PIN_DIALOG_KEY", blockPinDialog);
            // refresh modes are counted from 1, 0 is no valid mode
            if (refreshModus == 0) {
                // The exception is caught below, so a mode of 0 makes the method return -1 without
                // starting the service.
                throw new NullPointerException();
            }
            intent.putExtra("FINTS_REFRESH_MODE_KEY", refreshModus - 1);
            App.context.startService(intent);
            return uid;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Same flow as startThirdPartyAccountsRefresh, but the accounts come as one map from
     * third-party id to account id instead of a list plus bank number.
     */
    public static int startThirdPartyAccountsRefreshWithMap(HashMap tpaToKontoIdMap,
                                                             boolean blockPinDialog, int refreshModus) {
        try {
            int uid = taskUidCounter.incrementAndGet();
            Intent intent = new Intent(App.context, DataImportService.class);
            intent.putExtra("TASK_UID_KEY", uid);
            intent.putExtra("MODE", "refresh third parts accounts");
            intent.putExtra("THIRD_PARTY_TPA_TO_ACCOUNT_ID_MAP_KEY", tpaToKontoIdMap);

            intent.putExtra("THIRD_PARTY_BLOCK_PIN_DIALOG_KEY", blockPinDialog);
            // refresh modes are counted from 1, 0 is no valid mode
            if (refreshModus == 0) {
                throw new NullPointerException();
            }
            intent.putExtra("FINTS_REFRESH_MODE_KEY", refreshModus - 1);
            App.context.startService(intent);
            return uid;
        } catch (Exception ex) {
            return -1;
        }
    }

    public static int startTransactionsRefresh(UserId userId, String kontoNr) {
        try {
            int uid = taskUidCounter.incrementAndGet();
            Intent intent = new Intent(App.context, DataImportService.class);
            intent.putExtra("TASK_UID_KEY", uid);
            intent.putExtra("MODE", "refresh transactions");
            intent.putExtra("USER_ID", userId);
            intent.putExtra("ACCOUNT_NR", kontoNr);
            App.context.startService(intent);
            return uid;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Multi-account form of startTransactionsRefresh: the numbers travel under ACCOUNTS_ARRAY_KEY
     * instead of ACCOUNT_NR, with the same mode string.
     */
    public static int startTransactionsRefreshForAccounts(UserId userId, ArrayList<String> kontoNummern) {
        try {
            int uid = taskUidCounter.incrementAndGet();
            Intent intent = new Intent(App.context, DataImportService.class);
            intent.putExtra("TASK_UID_KEY", uid);
            intent.putExtra("MODE", "refresh transactions");
            intent.putExtra("USER_ID", userId);
            intent.putExtra("ACCOUNTS_ARRAY_KEY", kontoNummern);
            App.context.startService(intent);
            return uid;
        } catch (Exception ex) {
            return -1;
        }
    }

    public static int startInitialImport(UserId userId) {
        try {
            int uid = taskUidCounter.incrementAndGet();
            Intent intent = new Intent(App.context, DataImportService.class);
            intent.putExtra("TASK_UID_KEY", uid);
            intent.putExtra("MODE", "initial import");
            intent.putExtra("USER_ID", userId);
            App.context.startService(intent);
            return uid;
        } catch (Exception ex) {
            return -1;
        }
    }

    public static int startLoginRefresh(UserId userId) {
        try {
            int uid = taskUidCounter.incrementAndGet();
            Intent intent = new Intent(App.context, DataImportService.class);
            intent.putExtra("TASK_UID_KEY", uid);
            intent.putExtra("MODE", "refresh during login");
            intent.putExtra("USER_ID", userId);
            App.context.startService(intent);
            return uid;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Creates the partial wake lock lazily and acquires it without a timeout, so it stays held
     * until releaseWakeLock; the isHeld check keeps repeated calls from stacking acquisitions, so
     * one release suffices.
     */
    public final void acquireWakeLock() {
        synchronized (this) {
            if (wakeLock == null) {
                PowerManager pm = App.get(PowerManager.class);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Finanzassistent:DataImportService");
            }
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Cancels the request of every task still listed in taskRequestIds; it is called only from
     * stopServiceIfIdle after stopSelfResult succeeded.
     */
    public final void cancelTaskRequests() {
        Set<Map.Entry<Integer, Integer>> requestIds;
        synchronized (taskRequestIds) {
            requestIds = taskRequestIds.entrySet();
        }
        if (requestIds.isEmpty()) {
            return;
        }
        RequestTracker requestTracker = App.get(RequestTracker.class);
        for (Map.Entry<Integer, Integer> requestEntry : requestIds) {
            Integer requestId = requestEntry.getValue();
            if (requestId != null) {
                requestTracker.cancel(requestId);
            }
        }
    }

    /**
     * This method is called from different threads after a task finished, and therefore needs to
     * synchronize on the tasks-instance.
     */
    public void onTaskFinished(final ImportTask task) {
        // Removing the task first means it no longer counts toward tasks.size() in the
        // stopServiceIfIdle call at the end.
        synchronized (tasks) {
            tasks.remove(task.uid);
        }
        // The task goes, its errors stay for the screens that report them (App.errors).
        App.app.errors.addAll(task.errors);
        synchronized (taskRequestIds) {
            // Each finished task cancels and drops its own request id here, so cancelTaskRequests
            // only meets tasks that never reached this point.
            Integer requestId = taskRequestIds.get(task.uid);
            if (requestId != null) {
                App.get(RequestTracker.class).cancel(requestId);
                taskRequestIds.remove(task.uid);
            }
        }

        // stop if not busy
        stopServiceIfIdle();
    }

    /**
     * Nulls the field after releasing, so the next acquireWakeLock builds a fresh lock.
     */
    public final void releaseWakeLock() {
        synchronized (this) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published for the static helpers getTask and isBusy.
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Releases here too, so a lock still held when the service is destroyed is not left
        // behind.
        releaseWakeLock();
        instance = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (this) {
            // Recorded before any other check, so even a stop or ignored command advances the id
            // that stopSelfResult compares against.
            lastStartId = startId;
        }

        if (intent != null) {
            synchronized (this) {
                // The service lock is held while the task is built and its work submitted;
                // ImportTask locks on the same service object, so none of this task's jobs can
                // finish it before every controller and callback below is registered.
                final ImportTask task = new ImportTask(this, intent);

                // handle stop command
                if ("stop tasks".equals(task.mode)) {
                    // Stop is handled before the uid check, so a stop intent needs no
                    // TASK_UID_KEY.
                    stopAllTasks();
                    return START_NOT_STICKY;
                }

                // ignore requests without uid or mode
                if (task.uid <= 0 || task.mode == null || task.mode.isEmpty()) {
                    return START_NOT_STICKY;
                }

                try {
                    synchronized (tasks) {
                        tasks.put(task.uid, task);
                        busy = true;
                    }

                    synchronized (taskRequestIds) {
                        RequestTracker requestTracker = App.get(RequestTracker.class);
                        // One fresh request id is reserved per task, kept so it can be cancelled
                        // when the task finishes or the service stops.
                        int requestId = requestTracker.nextRequestId();
                        taskRequestIds.put(task.uid, requestId);
                    }

                    AccountImportState importState = App.get(AccountImportState.class);
                    importState.running = true;
                    acquireWakeLock();

                    // The ImportTask holds this same intent object, so its controllers can read
                    // LOGIN_COUNT from task.intent.
                    intent.putExtra("LOGIN_COUNT", AppHelper.getLoginCounter());
                    task.progress.setState(1);

                    // The mode checks are independent ifs on distinct literals, so at most one
                    // branch does work for a given task.
                    if ("initial import".equals(task.mode)) {
                        initialImportRunning = true;
                        // The finished flag is removed before starting and written again only by
                        // InitialImportCallback, so it is absent while the import runs.
                        App.get(SharedPreferences.class).edit().remove("PREFS_INITIAL_IMPORT_FINISHED").apply();
                        task.addCompletionCallback(new InitialImportCallback());
                        task.submitTask(new InitialImportTask(task));
                    }

                    if ("x2 migration".equals(task.mode)) {
                        migrationRunning = true;
                        task.submitTask(new MigrationTask(task));
                        task.addCompletionCallback(new MigrationCallback());
                    }

                    if ("add account".equals(task.mode)) {
                        task.submitTask(new ImportAccountFlow(task));
                    }

                    if ("refresh accounts".equals(task.mode)) {
                        task.submitTask(new AccountsScreen(task));
                        task.addCompletionCallback(new DataImportListener());
                    }

                    if ("refresh login accounts ccas".equals(task.mode)) {
                        task.submitTask(new AccountsPresenter(task));
                        task.addCompletionCallback(new DataImportListener());
                    }

                    if ("refresh authorization devices".equals(task.mode)) {
                        task.submitTask(new AuthorizationDevicesTask(task, null));
                    }

                    if ("refresh transactions".equals(task.mode)) {
                        task.submitTask(new AccountLoadAction(task));
                        task.addCompletionCallback(new DataImportListener());
                    }

                    if ("refresh during login".equals(task.mode)) {
                        task.submitTask(new LoginRefreshTask(task));
                        task.addCompletionCallback(new DataImportListener());
                    }

                    if ("refresh_during_big_login".equals(task.mode)) {
                        task.submitTask(new BigLoginRefreshTask(task));
                        task.addCompletionCallback(new DataImportListener());
                    }

                    if ("categorize transactions".equals(task.mode)) {
                        // Defaults to 0 when the intent carries no extraMode.
                        int extraMode = intent.getIntExtra("extraMode", 0);
                        task.submitTask(new CategorizeTransactionsTask(task, extraMode));
                    }

                    if ("refresh account 4 dashboard".equals(task.mode)) {
                        String kontoNummer = intent.getStringExtra("ACCOUNT_NR");
                        AccountRepository accountRepository = App.get(AccountRepository.class);
                        // The account is looked up by its number; if none matches, no work and no
                        // callback are added for this task.
                        Konto konto = accountRepository.findByKontoNr(kontoNummer);
                        if (konto != null) {
                            AccountSyncService kontoService = App.get(AccountSyncService.class);
                            kontoService.startKontoTask(task, konto, null);
                            // Active regular credit-card accounts additionally get a credit-card
                            // refresh, and active depot accounts a securities import, on top of
                            // the account task started above.
                            if (konto.isRegularCreditCardAccountType() && ObjectUtils2.isEqual(konto.getIsAktiv(), true)) {
                                task.submitTask(new CreditCardRefreshTask(task, konto, true));
                            }
                            if (konto.isDepotkonto() && ObjectUtils2.isEqual(konto.getIsAktiv(), true)) {
                                task.submitTask(new SecuritiesImportTask(task, konto, null));
                            }
                            task.addCompletionCallback(new DataImportListener());
                        }
                    }

                    if ("add_third_party_accounts".equals(task.mode)) {
                        task.submitTask(new AddThirdPartyAccountsTask(task, null));
                        task.addCompletionCallback(new DataImportListener());
                    }

                    if ("refresh third parts accounts".equals(task.mode)) {
                        task.submitTask(new ThirdPartyImportTask(task, null));
                        task.addCompletionCallback(new DataImportListener());
                    }
                } catch (Exception ex) {
                    // Setup failures are reported through the task's own FailureReporter instead
                    // of being thrown out of onStartCommand.
                    task.progress.addError(getString(R.string.data_load_error_startservice), null, ex);
                    task.progress.report();
                }

                // stop if not busy
                stopServiceIfIdle();
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // redeliver this command.
        return START_NOT_STICKY;
    }

    /**
     * Cancels every task; the copy taken under the lock lets cancel remove tasks from the map
     * through onTaskFinished while the loop runs.
     */
    public final void stopAllTasks() {
        HashSet<ImportTask> tasksClone;
        synchronized (tasks) {
            tasksClone = new HashSet<>(tasks.values());
        }
        for (ImportTask task : tasksClone) {
            task.cancel();
        }

        // stop if not busy
        stopServiceIfIdle();
    }

    /**
     * Runs on completion of an initial import task: marks the import finished in preferences,
     * clears initialImportRunning and starts follow-up work.
     */
    public class InitialImportCallback implements ImportTask.CompletionCallback {
        @Override
        public void onComplete(ImportTask task) {
            final SharedPreferences prefs = App.get(SharedPreferences.class);
            prefs.edit().putBoolean("PREFS_INITIAL_IMPORT_FINISHED", true).apply();
            initialImportRunning = false;
            // The imported bookings are searched for recurring payments to propose as rules.
            App.get(RecurringRuleHelper.class).startServiceForAllAccounts();
            StringUtils3.notifyImportFinished();
        }
    }

    /**
     * Clears migrationRunning once the migration task completes.
     */
    public class MigrationCallback implements ImportTask.CompletionCallback {
        @Override
        public void onComplete(ImportTask task) {
            migrationRunning = false;
        }
    }

    /**
     * Locks the service, the same lock ImportTask uses, and then tasks; the state-999 broadcast
     * goes out whenever tasks is empty, even if stopSelfResult then refuses because a newer start
     * id exists.
     */
    public synchronized void stopServiceIfIdle(){
        synchronized (tasks) {
            if (tasks.size() == 0) {
                busy = false;
                App.get(AccountImportState.class).running = false;
                Intent intent = new Intent(refreshStateAction);
                intent.putExtra("refresh.state", 999);

                sendBroadcast(intent);

                // only stop the service if no new start-command was received in the meantime;
                // otherwise it might still be starting
                if (stopSelfResult(lastStartId)) {
                    // cancel any outstanding requests
                    cancelTaskRequests();
                    // Reached only when the stop was accepted; if a newer command is pending, the
                    // wake lock stays held for it.
                    releaseWakeLock();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }
}
