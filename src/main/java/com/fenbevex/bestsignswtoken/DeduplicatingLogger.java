/*
 * Filters a MessageQueue so that a message equal to any of the last ten accepted is dropped
 * instead of enqueued. enqueue takes a one-permit semaphore, checks the recent list, records and
 * forwards new messages to the superclass, then releases the permit. Concurrent callers therefore
 * touch the list one at a time.
 */
package com.fenbevex.bestsignswtoken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DeduplicatingLogger extends MessageQueue {

    private static final String TAG = "";

    private final List<String> messages = new ArrayList<>();
    private final Semaphore lock = new Semaphore(1);

    public static String decodeTag() {
        return StringDecoder.equals(-22, "");
    }

    // keeps only the ten most recent messages
    private final void addRecent(final String message) {
        // New entries are appended, so index 0 is always the oldest. For example, with A through J
        // stored, adding K evicts A.
        if (messages.size() == 10) {
            messages.remove(0);
        }
        messages.add(message);
    }

    private final boolean containsRecent(final String message) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.valueOf("", 62));
        builder.append(messages.size());
        builder.append(StringDecoder.valueOf("", 1833));
        builder.append(message);
        for (String recent : messages) {
            // Uses equals, so identical text held in different String objects still counts as a
            // duplicate.
            if (recent.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void enqueue(final String message) throws InterruptedException {
        // One permit covers both the check and the add, so two threads offering the same new
        // message cannot both pass containsRecent.
        lock.acquire();
        if (!containsRecent(message)) {
            addRecent(message);
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.valueOf("", -13));
            builder.append(message);
            StringBuilder sizeBuilder = new StringBuilder();
            sizeBuilder.append(StringDecoder.valueOf("", 8));
            sizeBuilder.append(messages.size());

            super.enqueue(message);
            StringDecoder.valueOf("", 18);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.valueOf("", 137));
            builder.append(message);
        }

        lock.release();
    }

}
