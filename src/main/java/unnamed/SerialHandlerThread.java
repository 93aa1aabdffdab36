/*
 * Runs posted tasks one at a time on a HandlerThread that is started on demand and stopped after
 * idleTimeout milliseconds without work. Message 1 carries a task and message 0 is the idle timer.
 * post starts a thread if none exists, cancels the timer and queues the task. After each task the
 * handler restarts the timer, and when the timer fires with no task queued the thread quits and
 * both fields are cleared, so the next post starts a fresh one. runWithTimeout builds a blocking
 * call with a result on top of post, and lock guards handlerThread and handler across the calling
 * and worker threads.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class SerialHandlerThread {

    public final Object lock;

    public final String threadName;

    public final int threadPriority;

    public final int idleTimeout;

    /**
     * Incremented by post each time it starts a new thread.
     */
    public int pendingCount;

    public HandlerThread handlerThread;

    public Handler handler;

    public SerialHandlerThread(String threadName, int threadPriority, int idleTimeout) {
        this.lock = new Object();
        this.handlerCallback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    // Idle timeout: stop the thread if no task is waiting
                    case 0:
                        synchronized (SerialHandlerThread.this.lock) {
                            // A task queued in the meantime keeps the thread alive, and its own
                            // completion schedules a new timer.
                            if (!SerialHandlerThread.this.handler.hasMessages(1)) {
                                SerialHandlerThread.this.handlerThread.quit();
                                // Clearing both fields under the lock makes the next post create a
                                // new thread and handler.
                                SerialHandlerThread.this.handlerThread = null;
                                SerialHandlerThread.this.handler = null;
                            }
                            return true;
                        }

                    // Run a posted task, then restart the idle timeout
                    case 1:
                        ((Runnable)message.obj).run();
                        // The task has already run outside the lock, so posts from other threads
                        // were not blocked while it executed.
                        synchronized (SerialHandlerThread.this.lock) {
                            SerialHandlerThread.this.handler.removeMessages(0);
                            // Each finished task restarts the countdown; e.g. with idleTimeout
                            // 1000, the thread quits one second after the last task unless another
                            // one arrives.
                            SerialHandlerThread.this.handler.sendMessageDelayed(SerialHandlerThread.this.handler.obtainMessage(0), (long)SerialHandlerThread.this.idleTimeout);
                            return true;
                        }
                }
                return true;
            }
        };
        this.threadName = threadName;
        this.threadPriority = threadPriority;
        this.idleTimeout = idleTimeout;
        this.handlerThread = null;
        this.handler = null;
        this.pendingCount = 0;
    }

    public Handler.Callback handlerCallback;

    public interface ResultConsumer<T> {
        void accept(T value);
    }

    public void post(Runnable runnable) {
        synchronized (this.lock) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread(threadName, threadPriority);
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper(), handlerCallback);
                pendingCount++;
            }
            // Cancelling the timer here keeps the thread from quitting while this task waits in
            // the queue.
            handler.removeMessages(0);
            handler.sendMessage(handler.obtainMessage(1, runnable));
        }
    }


    /**
     * Runs the given task on the handler thread and waits up to the given time for its result.
     * If the task throws, null is returned.
     */
    public <T> T runWithTimeout(Callable<T> callable, int timeoutMillis) throws InterruptedException {
        ReentrantLock reentrantLock = new ReentrantLock();
        final Condition condition = reentrantLock.newCondition();
        final AtomicReference<T> holder = new AtomicReference<T>();
        final AtomicBoolean running = new AtomicBoolean(true);
        this.post(new Runnable(){

            @Override
            public void run() {
                try {
                    holder.set(callable.call());
                }
                catch (Exception exception) {
                }
                // The done flag is cleared even after the task failed, so the waiting caller still
                // wakes.
                reentrantLock.lock();
                try {
                    // running is changed under the same lock the caller waits on, so the signal
                    // cannot fall between the caller's check and its await.
                    running.set(false);
                    condition.signal();
                    return;
                }
                finally {
                    reentrantLock.unlock();
                }
            }
        });
        reentrantLock.lock();
        try {
            // The task may have finished before the caller took the lock; checking first avoids
            // waiting for a signal that was already sent.
            if (!running.get()) {
                return holder.get();
            }
            long nanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
            do {
                try {
                    // awaitNanos returns the time left; an interrupt is swallowed and the loop
                    // waits again with the previous remaining time.
                    nanos = condition.awaitNanos(nanos);
                }
                catch (InterruptedException interruptedException) {
                }
                if (!running.get()) {
                    return holder.get();
                }
                if (nanos > 0L) continue;
                // Once no time is left, an InterruptedException with the message "timeout" is
                // thrown; the task can still run later, and its result is then dropped.
                throw new InterruptedException("timeout");
            } while (true);
        }
        finally {
            reentrantLock.unlock();
        }
    }
}
