/*
 * Abstract base holding an Android Handler fixed at construction. Subclasses pass results through
 * the two send methods. Both methods build a fresh Message and do nothing when the handler is
 * null.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Handler;
import android.os.Message;

/**
 * Posts objects as messages to the given handler, if one is set.
 */
public abstract class HandlerMessenger {

    public static String label() {
        return StringDecoder.decode("7)8':", 6);
    }

    private final Handler handler;

    public HandlerMessenger(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    public void sendMessageWithWhat(Object object, int what) {
        if (handler != null) {
            Message msg = new Message();
            msg.obj = object;
            // Receivers can tell message kinds apart by this code.
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    /**
     * Leaves what at its default of zero, so a receiver that switches on what sees 0 for these
     * messages.
     */
    public void sendMessage(Object object) {
        if (handler != null) {
            Message msg = new Message();
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

}
