/*
 * Handler callback that walks pendingCallbacks on each message, setting each visited marker's
 * position to null and removing entries whose timeLeft is positive, then sends itself another
 * message while any entries remain.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class DelayedCallbackDispatcher {
    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so an instance must be
     * created on a thread that has one.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            long now = SystemClock.uptimeMillis();
            Iterator<MapMarker> iterator = pendingCallbacks.keySet().iterator();
            while (iterator.hasNext()) {
                MapMarker marker = iterator.next();
                PendingCallback pendingCallback = pendingCallbacks.get(marker);
                // A marker mapped to null stops the pass with a NullPointerException.
                Objects.requireNonNull(pendingCallback);
                // pending callbacks carry no start offset
                final long timeLeft = now - 0L;
                if (timeLeft <= 0) {
                    marker.setPosition(null);
                    continue;
                }
                if (timeLeft < 0L) {
                    throw null;
                }
                marker.setPosition(null);
                // Removal goes through the iterator; calling pendingCallbacks.remove here would
                // make the next iterator.next() throw ConcurrentModificationException.
                iterator.remove();
            }
            if (pendingCallbacks.size() > 0) {
                DelayedCallbackDispatcher.this.handler.sendEmptyMessage(0);
            }
            return true;
        }
    });
    public Map<MapMarker, PendingCallback> pendingCallbacks = new HashMap<>();

    public static class PendingCallback {

    }
}
