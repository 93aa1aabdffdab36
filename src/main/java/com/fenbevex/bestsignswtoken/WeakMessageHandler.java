/*
 * Android Handler that passes each message to one SignEventListener callback chosen by the
 * message's obj. It holds the listener through a WeakReference, so the handler does not keep the
 * listener alive.
 */
package com.fenbevex.bestsignswtoken;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Forwards messages to a weakly referenced listener, chosen by the message's object.
 */
public class WeakMessageHandler extends Handler {

    public static String getHandlerLabel() {
        return StringDecoder.valueOf(")7*5,", 24);
    }

    private final WeakReference<SignEventListener> listenerRef;

    public WeakMessageHandler(SignEventListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            SignEventListener listener = listenerRef.get();
            // Once the listener has been garbage collected, incoming messages are dropped.
            if (listener != null) {
                // obj is compared by identity with the MessageTypes constants; a null obj, or one
                // matching none of the seven, calls nothing. START maps to onAuthenticated and
                // PAUSE to onPause2.
                if (msg.obj == MessageTypes.INIT) {
                    listener.onInit();
                } else if (msg.obj == MessageTypes.START) {
                    listener.onAuthenticated();
                } else if (msg.obj == MessageTypes.OPEN) {
                    listener.onOpen();
                } else if (msg.obj == MessageTypes.VIEW_READY) {
                    listener.onViewReady();
                } else if (msg.obj == MessageTypes.PAUSE) {
                    listener.onPause2();
                } else if (msg.obj == MessageTypes.HIDE) {
                    listener.onHide();
                } else if (msg.obj == MessageTypes.DONE) {
                    listener.onDone();
                }
            }
        } catch (TokenException7 ignored) {
        }
    }
}
