/*
 * Buffers DebugReport entries built from a user id, type and payload, and on flush sends them all
 * to the app-wide EventTracker, then clears the buffer. Every method is synchronized on the queue,
 * so adding and flushing never interleave. autoFlush starts false; once set, each enqueue flushes
 * at once.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class EntryQueue {
    public final List<DebugReport> entries = new ArrayList<>();
    public final AtomicBoolean autoFlush = new AtomicBoolean(false);
    public final EventTracker sink;

    public EntryQueue(final EventTracker sink) {
        this.sink = sink;
    }

    public synchronized void flush() {
        EventTracker tracker = App.get(EventTracker.class);

        for (DebugReport entry : entries) {
            tracker.dispatchEvent(entry);
        }

        entries.clear();
    }

    public synchronized void enqueueFrom(final SessionData sessionData, final String type, final String eventData) {
        if (sessionData != null && sessionData.userId != null) {
            enqueue(sessionData.userId, type, eventData);
        }
    }

    public synchronized void enqueue(final UserId userId, final String type, final String eventData) {
        // With no user id no entry is made, yet the auto-flush below still runs.
        if (userId != null) {
            DebugReport entry = new DebugReport(type, userId.userId, eventData);
            entries.add(entry);
        }

        if (autoFlush.get()) {
            flush();
        }
    }
}
