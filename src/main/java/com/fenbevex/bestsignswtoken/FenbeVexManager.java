/*
 * Builds five workers in the constructor and passes itself to them as their KeyStorage, so they
 * share one session key and one device id. pendingQueue links ConnectionMonitor and StateMonitor,
 * pendingTasks links TokenReceiver and MessageReaderTask, and stateCache is handed only to
 * ServiceOperation. The ServiceOperation sender starts at construction on a three-thread pool. The
 * other four workers run only between start() and stop(), on an eight-thread executor created for
 * each start. sendMessage goes through the sender and sendRequest through TokenReceiver.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the token workers, the shared session key and device id,
 * and starts or stops the workers on their executors.
 */
public class FenbeVexManager implements KeyStorage {

    private final ConnectionMonitor primaryWorker;
    private final TokenReceiver secondaryWorker;
    private final ServiceOperation sender;
    private final StateMonitor receiver;
    private final MessageReaderTask poller;
    private final DeduplicatingLogger pendingQueue = new DeduplicatingLogger();
    private final DeduplicatingLogger pendingTasks = new DeduplicatingLogger();

    private final MessageQueue stateCache = new MessageQueue();

    private ExecutorService threadPool;
    /**
     * Starts as eight zero bytes, the same value clear() installs, so getPublicKey returns null
     * only if setPublicKey was given null.
     */
    private byte[] sessionKey = new byte[] {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Null until setDeviceId is called.
     */
    private String token;
    /**
     * Volatile so that isRunning sees the latest value without taking the monitor that start and
     * stop hold.
     */
    private volatile boolean running = false;
    /**
     * Assigned in start and shut down in stop; each start makes a new pool because a shut-down
     * executor rejects new tasks.
     */
    private ExecutorService workExecutor;

    public static String getManagerLabel() {
        return StringDecoder.valueOf("", 555);
    }

    public FenbeVexManager(Context context, PayloadBuilder payloadBuilder, ResultListener2 callback) {
        super();

        // pendingQueue is passed to both primaryWorker and receiver, and pendingTasks to both
        // secondaryWorker and poller, so each pair works on one shared queue.
        primaryWorker = new ConnectionMonitor(pendingQueue, context, payloadBuilder, this, callback);
        secondaryWorker = new TokenReceiver(pendingTasks, context, payloadBuilder, this);
        sender = new ServiceOperation(stateCache, context, payloadBuilder, this);
        receiver = new StateMonitor(pendingQueue, callback, this, context);
        poller = new MessageReaderTask(pendingTasks, callback, this, context);
        threadPool = Executors.newFixedThreadPool(3);

        // The sender is started and submitted here, so it runs independently of start() and
        // stop(), which touch neither it nor threadPool.
        sender.startAll();
        sender.submitAll(threadPool);
    }

    @Override
    public byte[] getPublicKey() {
        return sessionKey;
    }

    @Override
    public void setPublicKey(byte[] key) {
        try {
            // The array is kept by reference, so later changes the caller makes to it are visible
            // through getPublicKey.
            sessionKey = key;
        } catch (SyncException ignored) {
        }
    }

    @Override
    public String getDeviceId() {
        return token;
    }

    @Override
    public void setDeviceId(String identifier) {
        try {
            this.token = identifier;
        } catch (SyncException ignored) {
        }
    }

    public void sendMessage(String key) throws InterruptedException {
        try {
            sender.dispatchMessage(key);
        } catch (SyncException ignored) {
        }
    }

    public void sendRequest(String data) throws InterruptedException {
        try {
            secondaryWorker.send(data);
        } catch (SyncException ignored) {
        }
    }

    /**
     * Resets the session key to eight zero bytes.
     */
    @Override
    public void clear() {
        // A new array is assigned instead of zeroing the current one, so an array earlier returned
        // by getPublicKey keeps its bytes.
        byte[] key = new byte[8];
        key[0] = 0;
        key[1] = 0;
        key[2] = 0;
        key[3] = 0;
        key[4] = 0;
        key[5] = 0;
        key[6] = 0;
        key[7] = 0;
        sessionKey = key;
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void start() {
        if (!this.running) {
            // The running check makes a second start a no-op, so a live executor is never
            // replaced.
            this.workExecutor = Executors.newFixedThreadPool(8);
            primaryWorker.startAll();
            secondaryWorker.startAll();
            // The workers are started or resumed before they are submitted, and running is set
            // only after all four are submitted.
            receiver.resume();
            poller.resume();
            primaryWorker.submitAll(workExecutor);
            secondaryWorker.submitAll(workExecutor);
            workExecutor.submit(receiver);
            workExecutor.submit(poller);
            this.running = true;
        }
    }

    public synchronized void stop() {
        if (this.running) {
            primaryWorker.closeAll();
            secondaryWorker.closeAll();
            receiver.pause();
            poller.pause();
            // shutdownNow interrupts the submitted tasks after the workers have been closed or
            // paused; the stop call that follows can start them again on a new executor.
            workExecutor.shutdownNow();
            this.running = false;
        }
    }
}
