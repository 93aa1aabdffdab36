/*
 * Reacts to session broadcasts for one activity, choosing by the intent's action. A session-timer
 * action opens a non-cancellable timer dialog. The login action starts a login session intent that
 * carries the expiry flag. The logout action shows a confirmation dialog with the title and
 * message taken from the intent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.login.LoginActivity;

public class SessionBroadcastReceiver extends BroadcastReceiver {

    public BaseActivity activity;

    public SessionBroadcastReceiver(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();

        // The login screen never gets the timer dialog. For it, the action falls through to the
        // string comparisons below.
        if (!(activity instanceof LoginActivity) && SessionTimerFragment.ACTION.equals(action)) {
            // show the dialog only if it is not already shown
            final var fm = activity.getSupportFragmentManager();
            // The fixed tag acts as a duplicate guard, so a repeat broadcast while the dialog is
            // attached adds nothing.
            if (fm.findFragmentByTag("ACCOUNT_REMOVAL_PROGRESS_INDICATOR_DIALOG_TAG") == null) {
                final GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
                builder.contentClass = (Class<BaseFragment>) (Class) SessionTimerFragment.class;
                builder.contentArgs = new Bundle();
                builder.requestCode = 16;
                builder.noCancel = true;
                builder.semiTransparent = true;
                builder.build().show(fm, "ACCOUNT_REMOVAL_PROGRESS_INDICATOR_DIALOG_TAG");
            }

        } else if ("LoginActivity.INTENT_FILTER_ACTION".equals(action)) {
            // A missing extra counts as not expired.
            final boolean sessionExpired = intent.getBooleanExtra("LoginActivity.ARG_INTENT_SESSION_EXPIRED", false);
            final Intent intentTo = LoginActivity.createSessionIntent(activity, sessionExpired);

            activity.startActivity(intentTo);

        } else if ("SyncEventService.INTENT_FILTER_LOGOUT_ACTION".equals(action)) {
            final String extraTitle = intent.getStringExtra("EXTRA_DIALOG_TITLE");
            final String extraMessage = intent.getStringExtra("EXTRA_DIALOG_MESSAGE");
            // Title and message are null when their extras are absent. They are passed on
            // unchanged, message before title.
            LogoutConfirmDialogFragment.showDialog(activity.getSupportFragmentManager(), extraMessage, extraTitle);
        }
    }
}
