/*
 * Worker loop that repeatedly fetches messages from the base worker while it reports running. Each
 * message is matched against fixed prefixes and suffixes, and a match triggers onStart or onReset
 * on the shared listener.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

public class MessageReaderTask extends BaseWorker {
    public MessageReaderTask(DeduplicatingLogger deduplicatingLogger, ResultListener2 resultListener, KeyStorage keyStorage, Context context) {
        super(deduplicatingLogger, resultListener, keyStorage, context);
    }

    public static String getLabel() {
        return StringDecoder.valueOf("", 113);
    }

    @Override
    public void run() {
        // The double negation is just isRunning(). The loop ends only when the worker stops
        // running, and an interrupted fetch simply repeats the check.
        while (!(!isRunning())) {
            try {
                String message = fetchResult();
                // The first match requires both the prefix and the absence of the suffix. It is
                // tested before the reset prefix, so a message matching both goes to onStart.
                if (message.startsWith(StringXor.equals(51, "")) && !message.endsWith(StringXor.equals(11, ""))) {
                    this.listener.onStart();
                } else if (message.startsWith(StringXor.equals(3969, ""))) {
                    this.listener.onReset();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
