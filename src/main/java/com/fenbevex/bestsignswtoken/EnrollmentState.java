/*
 * Mutable holder for an enrollment's running and paused flags and its result callback. The flags
 * are independent, so both can be true at once. It has no synchronization, so callers must confine
 * it to one thread.
 */
package com.fenbevex.bestsignswtoken;

import com.fenbevex.bestsignswtoken.interfaces.EnrollmentResultCallback;

public class EnrollmentState {
    private boolean running;
    private boolean paused;
    private EnrollmentResultCallback callback;

    public static String getStateTag() {
        return StringDecoder.valueOf("4(7&9", 133);
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public EnrollmentResultCallback getCallback() {
        return callback;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setCallback(EnrollmentResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Drops the callback reference so later results have no receiver.
     */
    public void clearCallback() {
        callback = null;
    }
}
