package com.fenbevex.bestsignswtoken;

import android.app.Activity;
import android.os.Handler;

import java.util.Vector;

/**
 * Posts runnables, holding them back while paused.
 */
public class UiDispatchHandler extends Handler {

	private boolean paused;
    private Activity activity;
    private final Vector<Runnable> pending = new Vector<Runnable>();

	 /**
     * Enqueue a runnable
     */
    public void post(long tsEnqueue, Runnable r) {
        // While paused, the enqueue time is dropped, so a flushed runnable gets no delay.
        if (paused) {
            pending.add(r);
        } else {
            postWithDelay(r, tsEnqueue);
        }
    }

    /**
     * Flush all pending runnables
     */
    public void flushPending() {
        paused = false;
        // Runs pending runnables in FIFO order on the calling thread, not through the handler.
        while (pending.size() > 0) {
            Runnable r = pending.elementAt(0);
            pending.removeElementAt(0);
            r.run();
        }
    }
    
    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hold all future runnables until {@link #flushPending} is called
     */
    public void pause() {
        paused = true;
    }
    
    /**
     * Waits 800 ms minus the time already passed, never below 0: enqueued 300 ms ago means a 500
     * ms wait. With no activity attached, nothing is posted.
     */
    private final void postWithDelay(Runnable r, long tsEnqueue) {
        if (activity != null) {
            long tsExecute = System.currentTimeMillis();
            long tsToGo = tsExecute - tsEnqueue;
            /*
             * postDelayed takes milliseconds to delay, we specify max
             * time to hold the runnable as before. if the runnable has
             * to wait longer than that, we execute it immediately.
             */
            long tsMax = 800 - tsToGo;
            this.postDelayed(r, Math.max(0L, tsMax));
        }
    }
    
}
