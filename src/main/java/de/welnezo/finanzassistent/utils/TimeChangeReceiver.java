/*
 * Resets the app's DateHolder on every broadcast this receiver gets, whatever the intent carries.
 */
package de.welnezo.finanzassistent.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.welnezo.finanzassistent.core.App;

import unnamed.DateHolder;

/** Resets the DateHolder when the system time changes. */
public class TimeChangeReceiver extends BroadcastReceiver {
  
  @Override
  public void onReceive(Context context, Intent intent) {
    App.get(DateHolder.class).reset();
  }
}
