/*
 * Dialog content that says an account import is needed and offers refresh, login and cancel
 * buttons. While resumed it listens for import-service state broadcasts: a busy state disables
 * refresh and login, and a finished state triggers refreshRunnable. That runnable re-enables them,
 * updates the message and closes the dialog with the refresh result when hasActiveAccounts()
 * returns false. Refreshes are held back until two seconds after creation, and the receiver
 * registered in onResume is unregistered in onPause.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.login.LoginActivity;
import de.welnezo.finanzassistent.services.DataImportService;

import java.util.concurrent.TimeUnit;

public class NoActiveAccountsFragment extends BaseFragment {
  public static final int DEFAULT_STATE = 0;

  public Handler handler;
  public RefreshReceiver receiver;
  public long startTime;
  public Resettable loginDisposable;

  /**
   * True only when countAccounts(4) returns zero.
   */
  public static boolean hasActiveAccounts() {
    return App.get(AccountRepository.class).countAccounts(4) == 0;
  }

  public static void show2(FragmentManager fragmentManager, int requestCode) {
    // The tag lookup keeps repeated calls from stacking a second dialog; the dialog cannot be
    // cancelled and reports back under requestCode.
    if (fragmentManager.findFragmentByTag("NO_ACTIVE_ACCOUNTS_DIALOG_TAG") == null) {
      GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
      builder.contentClass = (Class<BaseFragment>) (Class) NoActiveAccountsFragment.class;
      builder.contentArgs = new Bundle();
      builder.requestCode = requestCode;
      builder.noCancel = true;
      builder.build().show(fragmentManager, "NO_ACTIVE_ACCOUNTS_DIALOG_TAG");
    }
  }

  /**
   * Each button is null-checked because it may be absent; refreshContent then redraws the dialog
   * with the new enabled states.
   */
  public final void updateButtons(boolean busy) {

    GeneralPurposeDialog.DialogButton refreshButton = dialogHost.findButton(R.id.refresh);
    if (refreshButton != null) {
      refreshButton.enabled = !busy;
    }

    GeneralPurposeDialog.DialogButton loginButton = dialogHost.findButton(R.id.login);
    if (loginButton != null) {
      loginButton.enabled = !busy;
    }

    dialogHost.refreshContent();
  }

  public final void updateMessage() {
    // Deactivated accounts, counted with query value 1, decide both the message text and whether
    // the login button is visible.
    boolean hasDeactivatedAccounts = App.get(AccountRepository.class).countAccounts(1) > 0;
    ((TextView) rootView).setText(hasDeactivatedAccounts ? R.string.account_import_required_message_deactivated : R.string.account_import_required_message);
    dialogHost.findButton(R.id.login).visible = hasDeactivatedAccounts;
    dialogHost.refreshContent();
  }

  @Override
  public void onRestoreExtraState(Bundle savedInstanceState) {
    GeneralPurposeDialog.DialogButton refreshButton = dialogHost.addButton(R.id.refresh);
    refreshButton.setTextRes(R.string.account_import_required_refresh_button);
    // Refresh keeps the dialog open so it can show progress and close itself later through
    // refreshRunnable.
    refreshButton.dismissOnClick = false;

    dialogHost.addButton(R.id.login)
            .setTextRes(R.string.account_import_required_go_to_login_button);

    dialogHost.addButton(R.id.cancel)
            .setTextRes(R.string.account_import_required_stop_service_button);

    dialogHost.refreshContent();
    updateMessage();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    layoutResId = R.layout.dialog_no_active_accounts;
    // Reference point for the two-second minimum delay applied to refreshes in RefreshReceiver.
    startTime = System.currentTimeMillis();
    handler = new Handler();
  }



  @Override
  public void onDetach() {
    super.onDetach();
    if (loginDisposable != null) {
      loginDisposable.reset();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Drops a refresh posted by the receiver so it does not run while paused.
    handler.removeCallbacks(refreshRunnable);
    if (receiver != null) {
      getActivity().unregisterReceiver(receiver);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // A new receiver is registered on every resume and unregistered in onPause.
    receiver = new RefreshReceiver();
    getActivity().registerReceiver(receiver, new IntentFilter(DataImportService.refreshStateAction));

    // With no import running the state is checked right away; otherwise the buttons stay disabled
    // until a broadcast arrives.
    if (!DataImportService.isBusy()) {
      refreshRunnable.run();
    } else {
      updateButtons(true);
    }
  }

  @Override
  public boolean canHandleOption(int optionId) {
    switch (optionId) {
      case R.id.refresh:
        updateButtons(true);
        // Disables the buttons before starting the refreshes; the receiver re-enables them when
        // the service reports back.
        App.get(AccountRepository.class).startAccountRefreshes();
        return false;
      case R.id.cancel:
        // The completable completes at once, so the subscriber's action starts the login activity;
        // the subscription is kept so onDetach can reset it.
        AbstractObservable completable = RepositoryFactory.create(CompletionEmitter::complete);
        Action action = new Action() {
          @Override
          public void run() throws Exception {
            startActivity(LoginActivity.createIntent(requireActivity()));
          }
        };
        CompletableCallback observer = new CompletableCallback(action);
        completable.subscribe(observer);
        loginDisposable = observer;
    }
    return true;
  }

  public class RefreshReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      final Bundle extras = intent.getExtras();
      if (extras == null) {
        return;
      }
      switch (extras.getInt("refresh.state", DEFAULT_STATE)) {
        case 1:
          updateButtons(DataImportService.isBusy());
          break;
        case 11:
          // Example: created at 10000 ms, a finished broadcast at 11200 ms gives 10000 + 2000 -
          // 11200 = 800, so the refresh is posted 800 ms later; at 12500 ms the result is negative
          // and it runs now.
          long delayLeft = (startTime + TimeUnit.SECONDS.toMillis(2)) - System.currentTimeMillis();
          if (delayLeft > 0L) {
            handler.postDelayed(refreshRunnable, delayLeft);
          } else {
            refreshRunnable.run();
          }
          updateMessage();
          break;
      }
    }
  }

  public Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      updateButtons(false);
      updateMessage();
      if (!NoActiveAccountsFragment.hasActiveAccounts()) {
        finishWithResult(R.id.refresh, null);
        finishHost();
      }
    }
  };
}
