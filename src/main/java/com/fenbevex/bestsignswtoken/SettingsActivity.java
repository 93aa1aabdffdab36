/*
 * Settings screen for the token: shows three status labels, links to enrollment, password change
 * and key deletion, and manages the fingerprint switch. On resume it resumes and refreshes the
 * FenbeVexServiceManager singleton, then loads status on a background StatusLoadTask. It applies
 * that status to the labels, or restarts enrollment when there is none. Enabling fingerprint runs
 * password entry, submitPassword and a progress dialog. Service callbacks (onDone, onInit,
 * onTimeout, onPause2) then dismiss that dialog and show the outcome. Every programmatic change to
 * the switch detaches checkedListener first, so FingerprintToggleListener only sees user toggles.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.utils.Constants;
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import unnamed.HostActivity;

public class SettingsActivity extends HostActivity
        implements PasswordDialogFragment.PasswordListener, FingerprintDeactivateDialog.DeactivateListener,
        SignEventListener, AutoDismissDialog.TimeoutListener {

    // region Constants

    public static final String EMPTY_TAG = "";

    // endregion

    // region Variables

    private String pendingToken;

    /**
     * True after onOpen and false again once a password is entered; on timeout it selects
     * PasswordBadAuthDialog over ErrorDialogFragment.
     */
    private boolean signPending;

    /**
     * Tracks whether the activity is between onResume and onPause; handleReturnIntent shows the
     * delete dialog at once only when this is true.
     */
    private boolean resumed;

    /**
     * The first missing status opens enrollment and sets this flag; a second missing status
     * finishes the activity instead.
     */
    private boolean exitRequested;

    /**
     * Set when a delete-confirm request arrives while not resumed; applyStatus shows the deferred
     * dialog and clears the flag.
     */
    private boolean pendingDialog;

    /**
     * Handed to the service manager on submit and retry so results come back to this activity.
     */
    private WeakMessageHandler listener = new WeakMessageHandler(this);

    /**
     * A single instance reused for every password submission; the dismiss paths check it is
     * visible or not hidden and still attached before dismissing.
     */
    private AutoDismissDialog progressDialog = new AutoDismissDialog();

    private TextView labelFirst, labelSecond, labelThird;

    private Switch fingerprintSwitch;

    private View fingerprintContainer;

    /**
     * Kept in a field so it can be reattached after each programmatic setChecked, which runs with
     * no listener set.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;

    private FingerprintAuthManager fingerprintHelper;

    // endregion

    // region Functions (override)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settingsoverview);

        // don't allow landscape mode on mobile devices
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            // Phones are locked to portrait; tablets keep free rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        findViewById(R.id.fenbevex_settings_link1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(SettingsActivity.this, EnrollActivity.class));
                } catch (IgnoredException e) {
                }
            }
        });

        labelFirst = (TextView)findViewById(R.id.fenbevex_settingsoverview_1);
        labelSecond = (TextView)findViewById(R.id.fenbevex_settingsoverview_2);
        labelThird = (TextView)findViewById(R.id.fenbevex_settingsoverview_3);

        findViewById(R.id.fenbevex_settings_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openDeleteDialog(SettingsActivity.this);
                } catch (IgnoredException e) {
                }
            }
        });

        findViewById(R.id.crossbutton_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBackPressed();
                } catch (IgnoredException e) {
                }
            }
        });

        View changePasswordButton = findViewById(R.id.fenbevex_settings_link2);
        // findViewById returns null when the layout has no change-password link, so the click
        // handler is only attached when the view exists.
        if (changePasswordButton != null) {
            changePasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
                    } catch (IgnoredException e) {
                    }
                }
            });
        }

        fingerprintHelper = new FingerprintAuthManager(this);

        fingerprintSwitch = (Switch)findViewById(R.id.fenbevex_settings_fingerprint_switch);
        if (fingerprintSwitch != null) {
            // Transparent text hides the switch's own label.
            fingerprintSwitch.setTextColor(Color.TRANSPARENT);
        }
        fingerprintContainer = findViewById(R.id.fenbevex_settings_fingerprint_container);

        checkedListener = new FingerprintToggleListener(this);
        fingerprintSwitch.setOnCheckedChangeListener(checkedListener);

        // Handles a delete request carried by the launching intent; since resumed is still false
        // here, the dialog is deferred until status arrives.
        handleReturnIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);

            // The same delete-request check runs for intents delivered to an existing instance.
            handleReturnIntent(intent);
        } catch (IgnoredException e) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The close broadcast goes out before the superclass teardown.
            sendBroadcast(new Intent(Constants.BROADCAST_ACTION_SETTINGS_ACTIVITY_WILL_CLOSE));

            super.onDestroy();
        } catch (IgnoredException e) {
        }
    }

    @Override
    public void onPause() {
        // The listener is detached first so unchecking does not open the deactivate dialog; the
        // real state is restored from status on the next resume.
        fingerprintSwitch.setOnCheckedChangeListener(null);
        fingerprintSwitch.setChecked(false);

        super.onPause();
        resumed = false;
        // Pause comes before detach, mirroring the resume-then-refresh order in onResume.
        FenbeVexServiceManager.getInstance().pause();
        FenbeVexServiceManager.getInstance().detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        FenbeVexServiceManager.getInstance().resume(this);
        // The service is resumed and refreshed before StatusLoadTask starts polling getStatus.
        FenbeVexServiceManager.getInstance().refresh();

        new StatusLoadTask().execute();

        // Reattached last so the task's later setChecked calls are not the only time the listener
        // is off.
        fingerprintSwitch.setOnCheckedChangeListener(checkedListener);
    }

    public void onRetry() {
        try {
            // Resends the password kept from the last onPasswordEntered.
            FenbeVexServiceManager.getInstance().retryPassword(pendingToken, listener);
        } catch (IgnoredException e) {
        }
    }

    @Override
    public void onPasswordEntered(String password) {
        // The password is kept so onRetry can resend it without asking again.
        pendingToken = password;
        signPending = false;

        FenbeVexServiceManager.getInstance().submitPassword(pendingToken, listener);
        // The progress dialog cannot be cancelled; it goes away only through one of the service
        // callbacks.
        progressDialog.setCancelable(false);
        progressDialog.show(getSupportFragmentManager(), AutoDismissDialog.tag2);
    }

    @Override
    public void onYesClicked() {
        try {
            KeyFileStore.deleteKeyFile(getApplicationContext());
        } catch (IgnoredException e) {
        }
    }

    @Override
    public void onDone() {
        try {
            // Dismissed only when shown and attached to a fragment manager, so a callback arriving
            // with no dialog on screen does nothing.
            if (progressDialog != null && (progressDialog.isVisible() || !progressDialog.isHidden()) && progressDialog.getFragmentManager() != null) {
                progressDialog.dismiss();
            }

            if (!isFinishing()) {
                // The isFinishing guard avoids showing a dialog on a closing activity; the
                // visibility refresh then re-reads fingerprint state and re-checks the switch.
                new FingerprintDialogFragment2().show(getSupportFragmentManager(), null);
                updateFingerprintVisibility();
            }
        } catch (IgnoredException e) {
        }
    }

    @Override
    public void onTimeout() {
        // The pending operation is cancelled before reporting. signPending picks a bad-auth dialog
        // when the user was prompted, and a generic error otherwise.
        FenbeVexServiceManager.getInstance().cancel();
        (signPending ? new PasswordBadAuthDialog() : new ErrorDialogFragment()).show(getSupportFragmentManager(), null);

        // Resets the switch to off without triggering FingerprintToggleListener.
        fingerprintSwitch.setOnCheckedChangeListener(null);
        fingerprintSwitch.setChecked(false);
        fingerprintSwitch.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void onNoClicked() {
        // Deactivation was declined, so the switch goes back to on without reopening any dialog.
        fingerprintSwitch.setOnCheckedChangeListener(null);
        fingerprintSwitch.setChecked(true);
        fingerprintSwitch.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void onCancelled() {
        // A cancelled enable flow leaves the switch off.
        fingerprintSwitch.setOnCheckedChangeListener(null);
        fingerprintSwitch.setChecked(false);
        fingerprintSwitch.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onInit() {
        // Same guarded dismissal as onDone; here the switch is also forced off before the result
        // dialog is shown.
        if (progressDialog != null && (progressDialog.isVisible() || !progressDialog.isHidden()) && progressDialog.getFragmentManager() != null) {
            progressDialog.dismiss();
        }

        fingerprintSwitch.setOnCheckedChangeListener(null);
        fingerprintSwitch.setChecked(false);
        fingerprintSwitch.setOnCheckedChangeListener(checkedListener);

        if (!isFinishing()) {
            new FingerprintDialog().show(getSupportFragmentManager(), null);
            updateFingerprintVisibility();
        }
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onOpen() {
        try {
            // Marks that the user was prompted, which onTimeout reads.
            signPending = true;
        } catch (IgnoredException e) {
        }
    }

    @Override
    public void onPause2() {
        // Dismisses progress and shows the generic error dialog unless the activity is finishing.
        if (progressDialog != null && (progressDialog.isVisible() || !progressDialog.isHidden()) && progressDialog.getFragmentManager() != null) {
            progressDialog.dismiss();
        }

        if (!isFinishing()) {
            new ErrorDialogFragment().show(getSupportFragmentManager(), null);
        }
    }

    // endregion

    // region Functions (private)

    private void handleReturnIntent(Intent intent) {
        // Only a true boolean extra triggers the dialog; a missing extra defaults to false and
        // does nothing.
        if (intent.getBooleanExtra(StringDecoder.equals(40, ""), false)) {
            if (resumed) {
                DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog();
                Bundle deleteArgs = new Bundle();
                deleteArgs.putBoolean(DeleteConfirmDialog.argKey, true);
                deleteDialog.setArguments(deleteArgs);
                deleteDialog.show(getSupportFragmentManager(), null);

                // Cleared so applyStatus does not show the same dialog a second time.
                pendingDialog = false;
            } else {
                pendingDialog = true;
            }
        }
    }

    private void showLockDialog() {
        try {
            // Shows DeleteFirstDialog for the delete button; no arguments are set.
            DeleteFirstDialog d = new DeleteFirstDialog();
            d.show(getSupportFragmentManager(), null);
        } catch (IgnoredException e) {
        }
    }

    private void applyStatus(PayloadBuilder status) {
        if (status != null) {
            // The identifier's hash string supplies the three label values.
            String tag = status.getIdentifier().getHashString();
            if (tag != null) {
                // Splitting on the empty pattern breaks the string into characters. The labels
                // change only when that yields exactly three parts; any other result leaves them
                // as they were.
                String[] labelContents = tag.split("");
                if (labelContents.length == 3) {
                    labelFirst.setText(labelContents[0]);
                    labelSecond.setText(labelContents[1]);
                    labelThird.setText(labelContents[2]);
                }
            }
        } else {
            // A null status means nothing is enrolled: the first time opens EnrollActivity, and a
            // later null finishes this screen.
            if (!exitRequested) {
                exitRequested = true;
                Intent enrollmentIntent = new Intent(SettingsActivity.this, EnrollActivity.class);
                startActivity(enrollmentIntent);
            } else {
                finish();
            }
        }

        // Runs for every status, null or not, so the fingerprint row always matches the helper's
        // state after a load.
        updateFingerprintVisibility();

        // Shows a delete-confirm request that arrived while the activity was not resumed.
        if (pendingDialog) {
            pendingDialog = false;
            DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog();
            Bundle deleteArgs = new Bundle();
            deleteArgs.putBoolean(DeleteConfirmDialog.argKey, true);
            deleteDialog.setArguments(deleteArgs);
            deleteDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void updateFingerprintVisibility() {
        // The fingerprint row appears only when fingerprints are enrolled and the key algorithm is
        // bound. The switch reads on only when the device is secure, the helper is ready and a key
        // alias exists.
        if (fingerprintHelper.isFingerprintEnrolled() && fingerprintHelper.isKeyAlgorithmBound()) {
            fingerprintContainer.setVisibility(View.VISIBLE);

            if (fingerprintHelper.isDeviceSecure() && fingerprintHelper.isFingerprintReady() && fingerprintHelper.hasKeyAlias()) {
                fingerprintSwitch.setOnCheckedChangeListener(null);
                fingerprintSwitch.setChecked(true);
            } else {
                fingerprintSwitch.setOnCheckedChangeListener(null);
                fingerprintSwitch.setChecked(false);
            }

            // Reattached once in both branches, after the programmatic setChecked has run.
            fingerprintSwitch.setOnCheckedChangeListener(checkedListener);
        } else {
            fingerprintContainer.setVisibility(View.GONE);
        }
    }

    // endregion

    // region Functions (static)

    public static String getLabel() {
        return StringDecoder.valueOf("", 48);
    }

    /**
     * Static bridge used by StatusLoadTask; any IgnoredException from applying status is dropped.
     */
    public static void handleStatus(SettingsActivity activity, PayloadBuilder status) {
        try {
            activity.applyStatus(status);
        } catch (IgnoredException e) {
        }
    }

    /**
     * Gives FingerprintToggleListener the helper it checks before choosing a dialog.
     */
    public static FingerprintAuthManager getFingerprintHelper(SettingsActivity activity) {
        return activity.fingerprintHelper;
    }

    /**
     * Gives FingerprintToggleListener the switch it resets when fingerprint is not ready.
     */
    public static Switch getFingerprintSwitch(SettingsActivity activity) {
        return activity.fingerprintSwitch;
    }

    public static void openDeleteDialog(SettingsActivity activity) {
        activity.showLockDialog();
    }

    // endregion

    // region Inner Classes

    public class StatusLoadTask extends AsyncTask<Void, Void, PayloadBuilder> {

        /**
         * Private, but the enclosing activity can still create it, as onResume does.
         */
        private StatusLoadTask() {
        }

        @Override
        public PayloadBuilder doInBackground(Void... params) {
            try {
                PayloadBuilder status = null;

                // Allows up to 21 getStatus attempts while the service reports
                // IllegalStateException, sleeping 20 ms after each failure. That is about 420 ms
                // at most, after which status stays null.
                for (int i = 0; i <= 20; i++) {
                    try {
                        status = FenbeVexServiceManager.getInstance().getStatus();
                        break;
                    } catch (IllegalStateException e) {
                        try {
                            // An interrupt only ends that one sleep; the loop keeps retrying.
                            Thread.sleep(20);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }

                return status;
            } catch (IgnoredException e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(PayloadBuilder status) {
            try {
                // Runs on the main thread, so label and dialog updates happen on the UI thread.
                deliverStatus(status);
            } catch (IgnoredException e) {
            }
        }

        public void deliverStatus(PayloadBuilder s) {
            try {
                SettingsActivity.handleStatus(SettingsActivity.this, s);
            } catch (IgnoredException e) {
            }
        }

    }

    // endregion

}
