package com.fenbevex.bestsignswtoken;

import android.content.Context;

/** Takes the backend's messages from the queue and dispatches each to the listener. */
public class StateMonitor extends BaseWorker {
    public StateMonitor(DeduplicatingLogger queue, ResultListener2 listener, KeyStorage keyStorage, Context context) {
        super(queue, listener, keyStorage, context);
    }

    @Override
    public void run() {
        while (isRunning()) {
            try {
                String message = fetchResult();
                if (message != null) {
                    Transaction.dispatch(message, listener, config, context);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
