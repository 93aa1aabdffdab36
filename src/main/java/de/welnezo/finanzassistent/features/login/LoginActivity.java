package de.welnezo.finanzassistent.features.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

import unnamed.ScaLoginFragment;

/**
 * The activity that hosts the login fragment.
 *
 */
public class LoginActivity extends SingleFragmentHostActivity {
    /** No extra flags. */
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
    }

    /**
     * Syntactic sugar for createSessionIntent.
     *
     * @param parent
     *            the parent activity
     * @return the intent
     */
    public static Intent createIntent(final Activity parent) {
        // Same as createSessionIntent with isSessionExpired set to false.
        return createSessionIntent(parent, false);
    }

    /**
     * Creates the intent.
     *
     * @param parent
     *            the parent activity
     * @param isSessionExpired
     *            true indicates that the session is expired
     * @return the intent
     */
    public static Intent createSessionIntent(final Activity parent, final boolean isSessionExpired) {
        // As a side effect the parent is finished before the intent is even started.
        parent.finish();
        final Bundle args = new Bundle();
        args.putBoolean("ARG_IS_SESSION_EXPIRED", isSessionExpired);
        final Intent intent = createIntentForActivity(parent, ScaLoginFragment.class, args,
                LoginActivity.class);
        // The login screen becomes the only activity in a new task and opens without a transition
        // animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    /**
     * Sends the session expired broadcast.
     *
     * @param isSessionExpired
     *            the session status
     */
    public static void sendSessionExpiredBroadcast(final boolean isSessionExpired) {
        // Receivers must filter on this exact action string to get the expiry flag.
        final Intent intent = new Intent("LoginActivity.INTENT_FILTER_ACTION");
        intent.putExtra("LoginActivity.ARG_INTENT_SESSION_EXPIRED", isSessionExpired);
        App.app.sendBroadcast(intent);
    }

    @Override
    public boolean isNotBestSignConfirmation() {
        return false;
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the first intent after the activity is
        // reused.
        setIntent(intent);
    }
}
