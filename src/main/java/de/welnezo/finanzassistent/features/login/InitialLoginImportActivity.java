/*
 * Shows import progress after login and decides where the user goes once the initial import ends.
 * onCreate adds an AccountProgressFragment and starts the import for the user passed in the
 * intent. onResume registers ImportReceiver and, when no import is running, either finishes at
 * once or schedules a two-second timeout. finishImport acts at most once per instance. If
 * AccountImportState is not done, it picks an error message, resets the database in the background
 * and returns result -10002 with EXTRA_ERROR. Otherwise it opens HomeActivity in a fresh task.
 */
package de.welnezo.finanzassistent.features.login;

import com.fenbevex.bestsignswtoken.AppConstants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportError;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import unnamed.AccountImportState;
import unnamed.AccountProgressFragment;
import unnamed.AccountRepository;
import unnamed.BaseActivity;
import unnamed.DateFormatter;
import unnamed.EventTracker;
import unnamed.OnboardingTourFragment;
import unnamed.RootDetector;
import unnamed.TaskExecutor3;
import unnamed.UserId;

public class InitialLoginImportActivity extends BaseActivity {

    /**
     * No extra flags.
     */
    public static final int DEFAULT_FLAG;
    /**
     * Set in the static block as TimeUnit.SECONDS.toMillis(2), which is 2000.
     */
    public static final long TIMEOUT_MS;
    public UserId userId;
    public boolean isAccountMode;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts reach it only while the
     * activity is resumed.
     */
    public ImportReceiver importReceiver = new ImportReceiver();
    public AccountProgressFragment contentFragment;
    public Handler handler2;
    /**
     * Never reset, so only the first of the timeout, onResume or a broadcast to reach finishImport
     * has any effect.
     */
    public boolean importStarted = false;

    /**
     * When a migration is running, the task returns without rescheduling itself, and completion is
     * left to a later broadcast or the next onResume.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            final DataImportService importService = DataImportService.instance;
            if (importService != null && importService.migrationRunning) {
                return;
            }
            finishImport();
        }
    };

    public void finishImport() {
        if (importStarted) {
            return;
        }
        importStarted = true;

        AccountImportState importState = App.getService(AccountImportState.class);
        // If the import is not done, the caller gets an error result instead of the home screen.
        if (!importState.isDone()) {
            Konto myKonto = null;
            List<ImportError> errorList = App.app.errors;
            List<Konto> accounts = App.getService(AccountRepository.class).findKontos(userId);
            String msg = null;
            if (!accounts.isEmpty()) {
                myKonto = accounts.get(0);
            }
            // The first LOAD_ACCOUNTS error wins at once. A LOAD_TRANSACTIONS error counts only if
            // its errorCode matches the first account's number in account mode, or the user id
            // otherwise. Other types are skipped, and the loop stops at the first match.
            for (ImportError error : errorList) {
                if (ImportError.LoadType.LOAD_ACCOUNTS == error.type) {
                    msg = error.message;
                    break;
                }
                if (ImportError.LoadType.LOAD_TRANSACTIONS != error.type) {
                    continue;
                }
                if (isAccountMode) {
                    if (myKonto == null || !TextUtils.equals(error.errorCode, myKonto.getKontoNr())) {
                        continue;
                    }
                    msg = error.message;
                } else {
                    if (!TextUtils.equals(error.errorCode, userId.userId)) {
                        continue;
                    }
                    msg = error.message;
                }
                break;
            }
            int value = AppConstants.DEFAULT_VALUE;
            // The reset runs on TaskExecutor3, so the activity finishes without waiting for it.
            App.getService(TaskExecutor3.class).execute(new Runnable() {
                @Override
                public void run() {
                    int flag = InitialLoginImportActivity.DEFAULT_FLAG;
                    App.getService(AccountSyncService.class).resetDatabase(1);
                }
            });
            if (TextUtils.isEmpty(msg)) {
                // The fallback text is a string resource formatted with the user id.
                msg = getString(2131821161, userId.userId);
            }
            Intent intent = new Intent();
            intent.putExtra("EXTRA_ERROR", msg);
            // The caller reads the message from EXTRA_ERROR together with result code -10002.
            setResult(-10002, intent);
            finish();
            return;
        }
        OnboardingTourFragment.saveLastReleaseNotesVersion();
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this activity and everything under it, even
        // though finish is not called on this path.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        Objects.requireNonNull(App.getService(RootDetector.class));
        App.post(new RootDetector.RootCheckTask());
        EventTracker.getInstance().trackSimpleEvent("Login_completed");
    }

    /**
     * Back does not leave the screen; it only shows a toast.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, getString(2131821150),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the thread running onCreate, so the timeout task runs on that thread's
        // looper.
        handler2 = new Handler();
        setContentView(2131492901);
        Intent intent = getIntent();
        userId = intent.getParcelableExtra("extraUserId");
        // A null userId gives isAccountMode false.
        isAccountMode = userId != null && userId.type.isThirdParty;
        // On recreation the existing fragment is looked up again, and the import is not started a
        // second time.
        if (savedInstanceState != null) {
            contentFragment = (AccountProgressFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        } else {
            contentFragment = new AccountProgressFragment();
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().add(R.id.content, contentFragment).commit();
            // The login's user becomes the last imported one; another user's stored data is cleared first.
            if (userId != null) {
                DateFormatter.saveUser(userId);
            }
            // Called whether or not userId is null.
            DataImportService.startInitialImport(userId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(importReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(importReceiver, new IntentFilter(DataImportService.refreshStateAction));
        if (contentFragment != null) {
            contentFragment.updateProgress();
        }
        // While the import runs, nothing is scheduled and broadcasts drive completion. Otherwise a
        // done state finishes at once, and any other state gets the timeout, whose finishImport
        // then takes the error branch.
        boolean importRunning = DataImportService.instance != null && DataImportService.instance.initialImportRunning;
        if (!importRunning) {
            if (App.getService(AccountImportState.class).isDone()) {
                finishImport();
            } else {
                handler2.postDelayed(timeoutTask, TIMEOUT_MS);
            }
        }
    }

    @Override
    public boolean isNotBestSignConfirmation() {
        return false;
    }

    public class ImportReceiver extends BroadcastReceiver {
        public ImportReceiver() {
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Every broadcast cancels a pending timeout, whatever its mode or state.
            handler2.removeCallbacks(timeoutTask);
            try {
                String mode = intent.getStringExtra("MODE");
                if ("initial import".equals(mode)) {
                    int state = intent.getIntExtra("INPROGRESS_STATE_KEY", 0);
                    // State 0x66 clears the fragment's added field before the progress is redrawn.
                    if (state == 0x66) {
                        contentFragment.added = null;
                    }
                    contentFragment.updateProgress();
                }
                int refreshState = intent.getIntExtra("refresh.state", 0);
                // Refresh state 999 ends the flow. It is checked for every mode, not only for the
                // initial import.
                if (refreshState == 999) {
                    finishImport();
                }
            } catch (Exception e) {
                int value = AppConstants.DEFAULT_VALUE;
            }
        }
    }

    static {
        /*
         * No extra flags.
         */
        DEFAULT_FLAG = 0;
        final TimeUnit timeUnit2 = TimeUnit.SECONDS;
        TIMEOUT_MS = timeUnit2.toMillis(2L);
    }
}
