/*
 * Turns account-refresh broadcasts into progress updates and a final result for a sync screen.
 * RefreshReceiver reacts to broadcasts carrying "refresh.state" and "TASK_UID_KEY". Matching
 * non-final states are debounced onto handler, which later runs refreshTask. refreshTask recounts
 * accounts from KontoDao and reports running/maximum counts through the UserScopeHolder held in
 * callback. State 999 runs the count once more, shows an error message or hides the progress, then
 * unregisters the receiver. handler and callback must be set before the first broadcast arrives,
 * since both are dereferenced without checks.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.AppConstants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.text.TextUtils;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AccountStatusRefresher {

    /**
     * Account id to a timestamp in milliseconds, read through ObjectUtils2.getOrDefault with 0L as
     * fallback. An account counts as running when its last update time is later than its entry
     * here.
     */
    public final Map<Long, Long> lastUpdateTimes = new HashMap<>();
    /**
     * Expects to be registered on the application context, because onReceive unregisters it from
     * there.
     */
    public final RefreshReceiver refreshReceiver = new RefreshReceiver();
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Cast to UserScopeHolder wherever it is used, so only that type works here.
     */
    public AccountStatusRefresher.StatusCallback callback;
    public Integer taskUid;
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            AccountStatusRefresher refresher = AccountStatusRefresher.this;
            Objects.requireNonNull(refresher);
            // Recounts every stored account on each run; nothing from earlier runs is kept apart
            // from lastUpdateTimes.
            List<Konto> konti = App.get(KontoDao.class).loadAll();
            int totalCount = konti.size();
            // A set, so equal account numbers from several accounts are counted once.
            Set<Object> ccKreditkartenKontoNr = new HashSet<>();
            int ccAccountCount = 0;
            int runningCount = 0;

            for (Konto konto : konti) {
                boolean isCCAccount = konto.isRegularCreditCardAccountType();
                if (konto.isCreditCard()) {
                    ccKreditkartenKontoNr.add(konto.getKreditkartenKontoNr());
                }

                if (isCCAccount) {
                    ccAccountCount++;
                }

                // An account in error state always counts as running; otherwise it counts only if
                // its update time is newer than the recorded one.
                if (konto.isStatusError() || ((konto.getLetzteAktualisierung() != null)
                        && (konto.getLetzteAktualisierung().getTime() > ObjectUtils2.getOrDefault(refresher.lastUpdateTimes.get(konto.getId()), 0L)))) {
                    runningCount++;
                    // Regular credit-card accounts with a CCA error also add their own account
                    // number, which can shrink the extra progress below.
                    if (isCCAccount && konto.isStatusCcaError()) {
                        ccKreditkartenKontoNr.add(konto.getKontoNr());
                    }
                }
            }

            // Each regular credit-card account adds 10 steps, minus 10 per distinct number in the
            // set. Example: 5 accounts, 2 regular credit-card accounts and 1 distinct number give
            // 5 + (2 - 1) * 10 = 15. The result is below totalCount when the set holds more
            // numbers than there are such accounts.
            int progressMax = totalCount + (ccAccountCount - ccKreditkartenKontoNr.size()) * 10;
            TransferEntry<Integer, Integer> progress = new TransferEntry<>(runningCount, progressMax);
            UserScopeHolder holder = (UserScopeHolder) AccountStatusRefresher.this.callback;
            int runningCount1 = (Integer) progress.first;
            int progressMax1 = (Integer) progress.second;
            Objects.requireNonNull(holder);
            int level = AppConstants.LOG_LEVEL;
            SyncTaskHandle syncTaskHandle = holder.scope.syncTask;
            // Counts reach the screen only when its sync task is a SyncTaskListener.
            if (syncTaskHandle instanceof SyncTaskListener) {
                ((SyncTaskListener) syncTaskHandle).updateCounts(runningCount1, progressMax1);
            } else {
                Parcelable.Creator<SyncViewModel> creator = SyncViewModel.CREATOR;
            }
        }
    };

    /**
     * No members; implementations given to the refresher must be UserScopeHolder instances.
     */
    public interface StatusCallback {
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context applicationContext, Intent intent) {
            int refreshState = intent.getIntExtra("refresh.state", 0);
            // Debounce: each matching non-100 broadcast cancels the pending run and schedules a
            // new one 300 ms later, so a burst leads to one count. A matching 999 broadcast also
            // posts here, but the block below cancels that post at once.
            if (ObjectUtils2.equalsInt(AccountStatusRefresher.this.taskUid, intent.getIntExtra("TASK_UID_KEY", -1))
                    && (refreshState != 100)) {
                AccountStatusRefresher.this.handler.removeCallbacksAndMessages(null);
                AccountStatusRefresher refresher = AccountStatusRefresher.this;
                refresher.handler.postDelayed(refresher.refreshTask, 300L);
            }

            // Final state: pending work is dropped and the counts are computed synchronously
            // before the outcome is shown.
            if (refreshState == 999) {
                AccountStatusRefresher.this.handler.removeCallbacksAndMessages(null);
                AccountStatusRefresher.this.refreshTask.run();

                UserScopeHolder holder = (UserScopeHolder) AccountStatusRefresher.this.callback;
                Objects.requireNonNull(holder);
                int level = AppConstants.LOG_LEVEL;

                // Checks whether the import service still runs the task of this refresher
                boolean serviceRunning = false;
                // Uses the task uid of the refresher stored in the scope's timer field, which is
                // read from the view model, not from this instance.
                Integer scopeTaskUid = holder.scope.timer.taskUid;
                if (scopeTaskUid != null) {
                    int taskId = scopeTaskUid;
                    DataImportService svc = DataImportService.instance;
                    if (svc != null) {
                        // Reads the service's task map under the same lock the map object
                        // provides; without a service instance or uid the task counts as not
                        // running.
                        synchronized (svc.runningTasks) {
                            serviceRunning = DataImportService.instance.runningTasks.get(Integer.valueOf(taskId)) != null;
                        }
                    }
                }

                // An error message is shown while the task is still running or when the import did
                // not succeed; otherwise the progress is hidden.
                if (serviceRunning || !App.get(ImportState.class).isSuccessful()) {
                    SyncViewModel viewModel = holder.scope;
                    AccountStatusRefresher refresher = viewModel.timer;
                    Resources resources = viewModel.resources;
                    UserIdentity user = holder.userId;
                    Objects.requireNonNull(refresher);
                    String progressMessage = null;
                    List<ImportError> importErrors = App.instance.importErrors;
                    List<Konto> accounts = App.get(AccountRepository.class).loadAccountsForUser(user);
                    // Only the first account of the user is compared against transaction-load
                    // errors.
                    Konto account = (!accounts.isEmpty()) ? accounts.get(0) : null;
                    Iterator<ImportError> it = importErrors.iterator();
                    // The first matching error wins. An account-load error matches regardless of
                    // account; a transaction-load error matches only when its errorCode equals the
                    // first account's number.
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        ImportError error = it.next();
                        if (error.type == ImportError.LoadType.LOAD_ACCOUNTS) {
                            progressMessage = error.message;
                            break;
                        }
                        if (error.type == ImportError.LoadType.LOAD_TRANSACTIONS && account != null && TextUtils.equals(error.errorCode, account.getKontoNr())) {
                            progressMessage = error.message;
                            break;
                        }
                    }

                    // With no matching error, or an empty message, falls back to a string resource
                    // formatted with the user id.
                    if (TextUtils.isEmpty(progressMessage)) {
                        progressMessage = resources.getString(R.string.cca_account_webview_title, user.userId);
                    }

                    int currentLevel = AppConstants.LOG_LEVEL;
                    SyncTaskHandle syncTaskHandle = viewModel.syncTask;
                    if (syncTaskHandle instanceof SyncTaskListener) {
                        ((SyncTaskListener) syncTaskHandle).showMessage(progressMessage);
                    }

                } else {
                    SyncViewModel viewModel = holder.scope;
                    Objects.requireNonNull(viewModel);
                    SyncTaskHandle syncTaskHandle = viewModel.syncTask;
                    if (syncTaskHandle instanceof SyncTaskListener) {
                        ((SyncTaskListener) syncTaskHandle).hideProgress();
                    }
                    // Ends the refreshing state in the repository only on the success path.
                    holder.scope.repository.setRefreshing(false);
                }
                // After state 999 no further broadcasts reach this receiver.
                applicationContext.getApplicationContext().unregisterReceiver(this);
            }
        }
    }
}
