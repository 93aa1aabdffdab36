/*
 * Clears cached data and broadcasts delete success, then drops the owner's session, unregisters
 * connectivity and stops and discards the enrollment task. Finishing enrollment afterwards clears
 * busy, so the next checkPendingState reinitializes, and the last sync and the stored version are
 * reset.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenbevex.bestsignswtoken.utils.Constants;

/**
 java.lang.Runnable impl used for reseting the Fenbevex SDK
 */
public class ResetTask implements Runnable {
  private final FenbevexService owner;

  public ResetTask(FenbevexService svc) {
    owner = svc;
  }

  @Override
  public void run() {
    new CacheCleaner(owner.getApplicationContext()).call();
    Intent intent = new Intent();
    intent.setAction(owner.getString(R.string.fenbevex_broadcast_intent_deletesucceeded));
    owner.sendBroadcast(intent);
    FenbevexService.setSession(owner, null);
    if (FenbevexService.getConnectivity(owner) != null)
      FenbevexService.getConnectivity(owner).setRegistered(false);
    if (FenbevexService.getEnrollmentTask(owner) != null) {
      // The task is stopped before the field is nulled, so finishEnrollment finds no task and only
      // clears busy.
      FenbevexService.getEnrollmentTask(owner).stop();
      FenbevexService.setEnrollmentTask(owner, null);
    }
    FenbevexService.setEnrolling(owner, false);
    FenbevexService.triggerFinishEnrollment(owner);
    SharedPreferences prefs =
        owner.getSharedPreferences(TextDecoder.decode(3, ""), Context.MODE_PRIVATE);
    prefs.edit().remove(Constants.PREF_LAST_SYNC).apply();
    PrefsStore.getInstance(owner.getApplicationContext()).saveVersion(0);
  }
}
