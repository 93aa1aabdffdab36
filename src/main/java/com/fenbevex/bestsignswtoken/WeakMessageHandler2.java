/*
 * A Handler that turns messages into onConfirm or onCancel calls on a DialogActionListener. It
 * holds the listener through a WeakReference, so the handler does not keep the listener reachable.
 * Once the listener is collected, or when msg.obj is neither event, a message does nothing.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Forwards confirm and cancel messages to a weakly held listener.
 */
public class WeakMessageHandler2 extends Handler {

    // Immutable instance fields
    private final WeakReference<DialogActionListener> activityRef;

    public WeakMessageHandler2(DialogActionListener activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static String getLabel() {
        return StringXor.equals(123, "jrmpo");
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            DialogActionListener activityReference = activityRef.get();
            if (activityReference != null) {
                // The comparison uses ==, so msg.obj must be the very TokenEvents.CONFIRM or
                // CANCEL instance, not an equal copy.
                if (msg.obj == TokenEvents.CONFIRM) {
                    activityReference.onConfirm();
                } else if (msg.obj == TokenEvents.CANCEL) {
                    activityReference.onCancel();
                }
            }
        } catch (HandlerFailure ignored) {
        }
    }
}
