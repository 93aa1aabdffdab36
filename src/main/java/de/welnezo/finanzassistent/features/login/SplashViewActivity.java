/*
 * Entry point of the login flow: it handles bank links, waits for a permission state stream and
 * then opens the next login screen. onCreate either restarts itself in a fresh task when
 * BankUriParser handles the intent, or shows the splash layout and may reset stale data in the
 * background. onResume subscribes to the ModelHolder2 store, delayed by two seconds and delivered
 * on the main thread. Each state shows or dismisses a blocking dialog. A finished state either
 * opens the next screen or first shows a dialog that must be acknowledged. onPause disposes the
 * subscription and dismisses the dialog.
 */
package de.welnezo.finanzassistent.features.login;

import com.fenbevex.bestsignswtoken.AppConstants;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.services.DataImportService;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import unnamed.AccountImportState;
import unnamed.ActionButtonsActivity;
import unnamed.ApiConfig;
import unnamed.BankUriParser;
import unnamed.BaseActivity;
import unnamed.GeneralPurposeDialog;
import unnamed.BaseThread;
import unnamed.ChannelObserver;
import unnamed.ChannelState;
import unnamed.DisposableHelper;
import unnamed.GeneralPurposeDialog2;
import unnamed.LayoutBoundActivity;
import unnamed.ModelHolder2;
import unnamed.Observable3;
import unnamed.ObserveOnOperator;
import unnamed.PreferenceStore;
import unnamed.ScaLoginFragment;
import unnamed.Scheduler;
import unnamed.Schedulers;
import unnamed.SharedPrefsConstants;
import unnamed.SyncTask;
import unnamed.TaskExecutor3;
import unnamed.TimeoutOperator;
import unnamed.UserId;

/**
 * The splash view activity.
 *
 */
public class SplashViewActivity extends BaseActivity {

    /** No extra flags. */
    public static final int FLAG_NONE;
    /** The permission subscription. */
    public ChannelObserver<ChannelState> permissionSubscription;

    /*
     * Opens the following screen of the login flow depending on the current state: -> If initial
     * import is running, we launch the {@code InitialLoginImportActivity} and keep this activity
     * -> If there is an action to complete we launch the {@code ActionButtonsActivity} -> Else we
     * go to the login fragment {@link ScaLoginFragment}
     */
    public void openNextScreen() {
        // While an initial import runs, this activity stays on the back stack under
        // InitialLoginImportActivity. Both other branches finish it.
        final DataImportService importService = DataImportService.instance;
        if (importService != null && importService.initialImportRunning) {
            final Intent intent = new Intent(this, InitialLoginImportActivity.class);
            startActivity(intent);
            return;
        } else {
            // Pending sync work takes priority over the plain login screen.
            if (App.getService(SyncTask.class).hasPendingWork()) {
                final Intent intent = SingleFragmentHostNoTitleActivity.createIntent(this,
                        ActionButtonsActivity.class, null);
                startActivity(intent);
            } else {
                final Bundle args = new Bundle();
                final Intent intent = SingleFragmentHostActivity.createIntentForActivity(this,
                        ScaLoginFragment.class, args, LoginActivity.class);
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * Handles the permission state: shows a loading dialog while it is in progress and, once it is
     * finished, either opens the next screen or asks for the permissions.
     *
     * @param permissionState
     *            the permission state
     */
    public void handlePermissionState(final ChannelState permissionState) {
        if (permissionState.inProgress) {
            // The dialog is looked up by tag, so repeated in-progress states show at most one
            // dialog.
            GeneralPurposeDialog permissionDialog = GeneralPurposeDialog2
                    .findDialog(getSupportFragmentManager(), "SplashViewActivity_DIALOG");
            if (permissionDialog == null) {
                GeneralPurposeDialog2.Builder builder = new GeneralPurposeDialog2.Builder();

                // Cannot be closed by back or by a tap outside, so the user waits until the state
                // changes.
                builder.cancelableOnBackDefault = false;
                builder.cancelableOnTapDefault = false;
                builder.semiTransparent = true;
                builder.contentClass = (Class<BaseFragment>) (Class) SplashDialogFragment.class;
                Bundle bundle = Bundle.EMPTY;
                // Bundle.EMPTY is a constant, so the null branch never runs and the shared empty
                // bundle is used.
                builder.contentArgs = bundle == null ? new Bundle() : bundle;
                permissionDialog = builder.build();

                permissionDialog.show(getSupportFragmentManager(), "SplashViewActivity_DIALOG");
            }
        } else {
            // Any state that is not in progress removes the dialog.
            final GeneralPurposeDialog permissionDialog = GeneralPurposeDialog2
                    .findDialog(getSupportFragmentManager(), "SplashViewActivity_DIALOG");
            if (permissionDialog != null) {
                permissionDialog.dismiss();
            }
        }

        if (permissionState.isFinished) {
            // Until onActivityResult stores this flag, every finished state shows the
            // acknowledgement dialog instead of moving on.
            if (App.getService(SharedPrefsConstants.class).getBoolean("BS_PERMISSIONS_SHOWN",
                    false)) {
                App.onPermissionsReady();
                openNextScreen();
            } else {
                GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();

                builder.titleRes = 2131820677;
                builder.contentClass = (Class<BaseFragment>) (Class) LayoutBoundActivity.class;
                builder.contentArgs = new Bundle();
                builder.addButtonWithCode(2131296267, 2131820674);
                // onActivityResult compares against this same code before it stores the flag.
                builder.requestCode = 123567;
                builder.noCancel = true;
                GeneralPurposeDialog bsPermissionDialog = builder.build();

                bsPermissionDialog.show(getSupportFragmentManager(), "Internet_dlg");
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Stores the flag and signals readiness. This method does not open the next screen itself.
        if (requestCode == 123567) {
            App.getService(SharedPrefsConstants.class).edit().putBoolean("BS_PERMISSIONS_SHOWN",
                    true).apply();
            App.onPermissionsReady();
        }
    }

    @Override
    public boolean isNotBestSignConfirmation() {
        return false;
    }

    /*
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.toString(savedInstanceState);
        int value = AppConstants.DEFAULT_VALUE;

        // A handled bank link restarts this activity in a new, cleared task and finishes the
        // current instance. onResume repeats the check and then skips the subscription.
        if (BankUriParser.handleBankIntent(getIntent())) {
            final Intent intent = new Intent(this, SplashViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            setContentView(2131492909);

            final AccountImportState accountImportState = App.getService(AccountImportState.class);

            final UserId userId = accountImportState.getActiveUser();

            if (userId != null) {
                // Data of a demo user is reset on every creation of this screen.
                if (userId.type == UserId.UserIdType.DEMO) {
                    App.getService(AccountSyncService.class).resetDatabase(1);
                }
            }
            // The background reset runs only when the import is neither done nor running and this
            // is not the first launch.
            if (!accountImportState.isDone()) {
                if (!accountImportState.isRunning() && !App.getService(PreferenceStore.class)
                        .isFirstLaunch()) {
                    App.getService(TaskExecutor3.class).execute(new Runnable() {
                        @Override
                        public void run() {
                            final BaseActivity activity = SplashViewActivity.this;
                            int flag = SplashViewActivity.FLAG_NONE;
                            // The stored app version code is captured before the reset, which clears the
                            // preferences, and restored after it.
                            final int taskId = activity.utils.getPreviousVersionCode();
                            int importFlag = InitialLoginImportActivity.DEFAULT_FLAG;
                            App.getService(AccountSyncService.class).resetDatabase(1);
                            SplashViewActivity.this.utils.saveVersionCode(taskId);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposing stops further states from reaching handlePermissionState while paused.
        if (permissionSubscription != null && !permissionSubscription.isDisposed()) {
            DisposableHelper.dispose(permissionSubscription.upstream);
        }
        // The dialog is removed on pause; the next resume shows it again if the state is still in
        // progress.
        final GeneralPurposeDialog permissionDialog = GeneralPurposeDialog2
                .findDialog(getSupportFragmentManager(), "SplashViewActivity_DIALOG");
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    /*
     * Handles the permissions results.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flow moves on whatever the grant results are.
        openNextScreen();
    }

    @Override
    public void onResume() {
        super.onResume();

        // For a bank link no subscription is made, because onCreate has already restarted the
        // activity.
        if (!BankUriParser.handleBankIntent(getIntent())) {
            ChannelObserver<ChannelState> splashDisplayProgressObserver = new ChannelObserver<ChannelState>() {
                @Override
                public void onError(final Throwable e) {
                    int value = AppConstants.DEFAULT_VALUE;
                    // An error in the stream is replaced by a fixed state and handled like any
                    // other state, so the flow does not stall.
                    handlePermissionState(new ChannelState(false, true));
                }

                @Override
                public void onNext(final ChannelState state) {
                    handlePermissionState(state);
                }

                @Override
                public void onComplete() {
                }
            };

            /*
             * Delays the permission state by two seconds and delivers it on the main thread.
             */
            final BaseThread<ChannelState> store = App.getService(ModelHolder2.class).store;
            final TimeUnit unit = TimeUnit.MILLISECONDS;
            Objects.requireNonNull(store);
            final Scheduler delayScheduler = ApiConfig.scheduler;
            Objects.requireNonNull(unit, "unit is null");
            Objects.requireNonNull(delayScheduler, "scheduler is null");
            final TimeoutOperator delayed = new TimeoutOperator<>(store, Math.max(0L, 2000L), unit,
                    delayScheduler, false);
            final Scheduler mainThread = Schedulers.mainThread();
            final int bufferSize = Observable3.BUFFER_SIZE;
            // Rejects a non-positive buffer size before the operator is built.
            ObjectHelper.verifyPositive(bufferSize, "bufferSize");
            // The delayed states are handed to the main thread, because handlePermissionState
            // touches fragments and dialogs.
            final Observable3 observable = new ObserveOnOperator<>(delayed, mainThread, false, bufferSize);
            observable.subscribe(splashDisplayProgressObserver);
            // Kept so onPause can dispose it; every resume builds a new subscription.
            permissionSubscription = splashDisplayProgressObserver;
        }
    }

    /**
     * The splash dialog fragment.
     *
     */
    public static class SplashDialogFragment extends BaseFragment {

        @Override
        public void onRestoreExtraState(final Bundle savedInstanceState) {
            ((TextView) findViewInRoot(R.id.title)).setText(getString(2131821152));
            ((TextView) findViewInRoot(R.id.text)).setText(getString(2131821151));
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout id is assigned after super.onCreate has run.
            layoutResId = 2131493247;
        }
    }

    static {
        FLAG_NONE = 0;
    }
}
