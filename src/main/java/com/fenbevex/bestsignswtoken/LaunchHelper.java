/*
 * Runs a one-time permission request with a completion callback. startIfFirstRun reads a boolean
 * from shared preferences, and when it is unset it starts PermissionActivity and stores the
 * caller's listener in the static callback field. PermissionActivity requests the permissions from
 * getPermissions, writes the preference flag, and when the result arrives it finishes, calls the
 * stored listener once and clears it. The callback field is the only state shared between the
 * helper and the activity.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import unnamed.HostActivity;
import unnamed.PermissionRequester;

public class LaunchHelper
{
    /**
     * Built once in the static initializer; getPermissions hands out this same array rather than a
     * copy.
     */
    private static final String[] permissions;
    /**
     * Shared with PermissionActivity; null means there is nobody to notify when the permission
     * result arrives.
     */
    private static OnFinishedListener callback;
    private static final String defaultValue = "";

    static
    {
        permissions = new String[]{
                StringXor.equals(5, ""),
                StringXor.equals(3, "")
        };
    }

    public interface OnFinishedListener
    {
        void onFinished();
    }

    /**
     * Replaces any earlier listener and returns the argument; PermissionActivity passes null here
     * to clear the listener after notifying it.
     */
    public static OnFinishedListener setCallback(OnFinishedListener callback)
    {
        LaunchHelper.callback = callback;
        return callback;
    }

    // Flag that the permission activity stores once it has been shown
    private static boolean permissionsRequested(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.valueOf("", -12), Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(StringDecoder.valueOf("", 102), false);
    }

    /**
     * If the flag is already set, no activity is started and the given callback is never stored,
     * so this code never invokes it.
     */
    public static void startIfFirstRun(Context context, OnFinishedListener callback)
    {
        if (permissionsRequested(context))
        {
            StringXor.equals(46, "");
        }
        else
        {
            startPermissionActivity(context);
            // Assigned after startActivity, which returns before the activity is created, so the
            // listener is in place before onRequestPermissionsResult can run.
            LaunchHelper.callback = callback;
        }
    }

    private static void startPermissionActivity(Context context)
    {
        Intent intent = new Intent(context, PermissionActivity.class);

        // result unused
        StringXor.equals(129, "");
        // Needed because startActivity may be called here with a non-Activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public static String[] getPermissions()
    {
        return permissions;
    }

    public static OnFinishedListener getCallback()
    {
        return callback;
    }

    public static class PermissionActivity extends HostActivity
    {
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            PermissionRequester.requestPermissions(this, LaunchHelper.getPermissions(), 53411);

            // Written as soon as the activity is created, whatever the user later answers.
            getApplicationContext().getSharedPreferences(StringXor.equals(90, ""), Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(StringXor.equals(3, ""), true)
                    .apply();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
        {
            // Finishes first, then notifies once; clearing the callback afterwards keeps a later
            // result from firing the same listener again.
            finish();

            if (LaunchHelper.getCallback() != null)
            {
                LaunchHelper.getCallback().onFinished();
                LaunchHelper.setCallback(null);
            }
        }
    }
}
