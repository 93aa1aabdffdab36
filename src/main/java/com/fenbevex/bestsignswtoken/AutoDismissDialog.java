/*
 * Progress dialog that closes itself twelve seconds after it is shown. If the hosting activity
 * implements TimeoutListener, it is then told on its main thread. show starts a single-thread
 * scheduler. The scheduled task acts only while the active flag is set, so a dialog already
 * dismissed by hand is not dismissed a second time. dismiss clears that flag and calls
 * shutdownNow, which drops a timeout that has not yet run.
 */
package com.fenbevex.bestsignswtoken;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AutoDismissDialog extends ProgressDialogFragment {


    public static final String tag2 = "";

    public static String getDialogTitle() {
        return StringDecoder.decode("5+6)8", 4);
    }

    /**
     * Implemented by the hosting activity when it needs to react to the dialog closing on its own.
     */
    public interface TimeoutListener {
        void onTimeout();
    }

    /**
     * Set when the timer is scheduled and cleared by dismiss; the timeout task checks it before
     * acting.
     */
    private boolean active = true;

    private ScheduledExecutorService timer;

    private void scheduleAutoDismiss() {

        Runnable r = new Runnable() {

            @Override
            public void run() {
                if (AutoDismissDialog.isActive(AutoDismissDialog.this)) {
                    dismiss();

                    if (getActivity() instanceof TimeoutListener) {
                        final TimeoutListener listener = (TimeoutListener) getActivity();

                        // The task runs on the scheduler's thread, so the listener call is posted
                        // to the activity's main looper instead of being made directly.
                        Handler uiHandler = new Handler(getActivity().getMainLooper());
                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onTimeout();
                            }
                        });
                    }

                }
            }
        };

        timer = Executors.newSingleThreadScheduledExecutor();
        // Fires once, twelve seconds after scheduling; nothing reschedules it.
        timer.schedule(r, 12, TimeUnit.SECONDS);
        active = true;

    }

    public static boolean isActive(AutoDismissDialog dialog) {
        return dialog.active;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        active = false;

        if (timer != null) {
            timer.shutdownNow();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The timer starts only after the base show has run.
        scheduleAutoDismiss();

    }


}
