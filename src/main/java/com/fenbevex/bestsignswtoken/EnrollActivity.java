/*
 * Drives enrollment by swapping fragments in one container. onCreate shows password setup when no
 * login can be found, and otherwise the first step. The ResultCallback methods move to the first
 * or second step, and two broadcast receivers show the busy or success screen. onResume resumes
 * the service manager and registers both receivers, and onPause pauses the manager and unregisters
 * them, so the two calls must stay paired. A back press reports failure to the manager's result
 * callback before leaving.
 */
package com.fenbevex.bestsignswtoken;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import unnamed.HostActivity;

/**
 * Hosts the enrollment fragments.
 */
public class EnrollActivity extends HostActivity implements ResultCallback {

    /**
     * Created and attached in onCreate, then detached and set to null in onDestroy, so
     * getController returns null after destruction.
     */
    private UiDispatchHandler controller;

    /**
     * Registered below for the fenbevex_broadcast_intent_enroll action and shows BusyFragment.
     */
    private BroadcastReceiver enrollFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                FragmentUtils.addFragment(EnrollActivity.this, R.id.fragment_container, new BusyFragment());
            } catch (ResponseException2 exc) {

            }

        }
    };

    /**
     * Registered for the fenbevex_broadcast_intent_enrollfinished action and shows
     * RegisterSuccessFragment, whose button finishes this activity.
     */
    private BroadcastReceiver enrollReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                FragmentUtils.addFragment(EnrollActivity.this, R.id.fragment_container, new RegisterSuccessFragment());
            } catch (ResponseException2 exc) {

            }

        }
    };

    public static String getLabel() {
        String title = StringDecoder.valueOf("", -67);
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Integer.parseInt("0") == 0) {
            controller = new UiDispatchHandler();
        }
        controller.attach(this);

        // setup content view
        setContentView(R.layout.activity_general_container);

        if (Integer.parseInt("0") == 0) {
            // Locks the screen to portrait on phones only; tablets keep free rotation.
            if (!getResources().getBoolean(R.bool.is_tablet)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        boolean loggedIn = false;

        // Any exception from the login lookup counts as not logged in, so the user gets password
        // setup instead of a crash.
        try {
            if (FenbeVexServiceManager.getInstance().getLogin() != null) {
                loggedIn = true;
            }
        } catch (Exception ex) {
            loggedIn = false;
        }

        if (!loggedIn) {
            String flagKey = StringXor.equals(-15, "");
            // A missing extra defaults to false.
            boolean flag = getIntent().getBooleanExtra(flagKey, false);
            FragmentUtils.addFragment(EnrollActivity.this, R.id.fragment_container, PasswordSetupFragment.newInstance(flag));
        } else {
            showFirstStep();
        }
    }

    @Override
    public void showFirstStep() {
        try {
            FragmentUtils.addFragment(this, R.id.fragment_container, new FirstStepFragment());
        } catch (ResponseException2 exc) {

        }
    }

    @Override
    public void showSecondStep() {
        try {
            FragmentUtils.addFragment(this, R.id.fragment_container, new RegisterFenbeVexFragment());
        } catch (ResponseException2 exc) {

        }
    }

    @Override
    public void onBackPressed() {
        // Tells the waiting caller that enrollment was abandoned before normal back handling
        // finishes the screen.
        if (FenbeVexServiceManager.getInstance().getResultCallback() != null) {
            FenbeVexServiceManager.getInstance().getResultCallback().onFailure(new Exception(StringXor.equals(43, "")));
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (Integer.parseInt("0") == 0) {
            // Detaches the controller from this activity before the reference is dropped, so it
            // does not keep pointing at a destroyed activity.
            controller.attach(null);
        }
        controller = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Integer.parseInt("0") == 0) {
            FenbeVexServiceManager.getInstance().resume(this);
        }

        if (Integer.parseInt("0") == 0) {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Each registration
            // here is matched by an unregistration in onPause.
            registerReceiver(enrollFinishedReceiver, new IntentFilter(getString(R.string.fenbevex_broadcast_intent_enroll)), Context.RECEIVER_NOT_EXPORTED);
        }
        registerReceiver(enrollReceiver, new IntentFilter(getString(R.string.fenbevex_broadcast_intent_enrollfinished)), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        try {
            super.onPause();

            if (Integer.parseInt("0") == 0) {
                FenbeVexServiceManager.getInstance().pause();
            }

            if (Integer.parseInt("0") == 0) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, so this relies on onResume having run first.
                unregisterReceiver(enrollFinishedReceiver);
            }
            unregisterReceiver(enrollReceiver);
        } catch (ResponseException2 exc) {

        }

    }

    public UiDispatchHandler getController() {
        return controller;
    }
}
