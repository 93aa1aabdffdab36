package unnamed;

import android.content.IntentFilter;

/**
 * The session broadcasts that a screen's {@link SessionBroadcastReceiver} handles: the session timer, the expired
 * session and the logout.
 */
public class SessionIntentFilter extends IntentFilter {

    public SessionIntentFilter(SessionBroadcastReceiver receiver) {
        addAction(SessionTimerFragment.ACTION);
        addAction("LoginActivity.INTENT_FILTER_ACTION");
        addAction("SyncEventService.INTENT_FILTER_LOGOUT_ACTION");
    }
}
