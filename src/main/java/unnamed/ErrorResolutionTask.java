/*
 * Decides how to react to a recorded connection failure when run, and does nothing unless the
 * callback's started flag is set. Only the first matching case acts. A result with a resolution
 * launches GoogleApiActivity through the callback's activity host. A user-resolvable error code
 * gets the availability helper's error dialog. Code 18 gets an indeterminate progress dialog plus
 * an update listener that holds that dialog. Anything else is handed back to
 * callback.handleFailure with the failing client id.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.common.api.GoogleApiActivity;

/**
 * Resolves a connection failure once the lifecycle callback is started.
 */
public final class ErrorResolutionTask implements Runnable {

    public final ConnectionFailure failure;
    public final LifecycleCallback2 callback;

    public ErrorResolutionTask(LifecycleCallback2 fragment, ConnectionFailure errorConnectionFailure) {
        callback = fragment;
        failure = errorConnectionFailure;
    }

    public final void run() {
        // The flag is read when run executes, not when the task is built, so a task run after
        // started is cleared makes no calls.
        if (!callback.started) {
            return;
        }

        ConnectionStatus connectionResult = failure.result;

        if (connectionResult.hasResolution()) {
            ActivityHost activityHost = callback.mLifecycleFragment;
            Activity activity = callback.getActivity();

            PendingIntent pendingIntent = connectionResult.pendingIntent;
            int clientId = failure.clientId;

            // The extras carry the result's pending intent and the failing client id to
            // GoogleApiActivity, with notify_manager set to false.
            Intent intent = new Intent(activity, GoogleApiActivity.class);
            intent.putExtra("pending_intent", pendingIntent);
            intent.putExtra("failing_client_id", clientId);
            intent.putExtra("notify_manager", false);

            final int REQUEST_CODE_CONNECTION_RESULT = 1;
            activityHost.startActivityForResult(intent, REQUEST_CODE_CONNECTION_RESULT);
        } else if (callback.availabilityHelper.isUserResolvable(connectionResult.errorCode)) {
            AvailabilityHelper availabilityHelper = callback.availabilityHelper;
            LifecycleCallback2 lifecycleCallback2 = callback;
            availabilityHelper.showErrorDialog(lifecycleCallback2.getActivity(), lifecycleCallback2.mLifecycleFragment, connectionResult.errorCode, callback);
        } else if (connectionResult.errorCode == 18) {
            // Special case: Google Play is updating.
            LifecycleCallback2 lifecycleCallback2 = callback;
            Activity activity = lifecycleCallback2.getActivity();

            // A large indeterminate progress bar is the dialog's whole content view, shown next to
            // the message for code 18.
            ProgressBar progressBar = new ProgressBar(activity, (android.util.AttributeSet) null, android.R.attr.progressBarStyleLarge);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);

            AlertDialog alertDialog = (new AlertDialog.Builder(activity)).setView(progressBar)
                    .setMessage(ErrorDialogs.getErrorString(activity, 18))
                    .setPositiveButton("", null).create();

            final String TAG = "GooglePlayServicesUpdatingDialog";
            AvailabilityHelper.showDialogFragment(activity, alertDialog, TAG, lifecycleCallback2);

            LifecycleCallback2 updatingCallback = callback;
            // The DialogDismisser gets this task and the shown dialog, and the listener is
            // registered with the application context rather than the activity.
            updatingCallback.availabilityHelper.registerUpdateListener(updatingCallback.getActivity().getApplicationContext(), new DialogDismisser(this, alertDialog));
        } else {
            // This branch is reached only when there is no resolution, the code is not
            // user-resolvable and it is not 18.
            callback.handleFailure(connectionResult, failure.clientId);
        }
    }
}
