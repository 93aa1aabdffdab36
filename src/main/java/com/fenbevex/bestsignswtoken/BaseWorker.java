/*
 * Abstract Runnable base that holds a worker's collaborators and a running flag, leaving run() to
 * subclasses. pause and resume flip the flag, isRunning reads it, and fetchResult takes the next
 * value from the logger's queue.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

public abstract class BaseWorker implements Runnable {

	public static String getLabel() {
		return StringDecoder.valueOf("", 2109);
	}

	public final DeduplicatingLogger client;
	public final ResultListener2 listener;
	public final KeyStorage config;
	public final Context context;
	public final String tag = "";

	/**
	 * Volatile, so a change made by pause or resume on one thread is seen by the worker thread
	 * without locking.
	 */
	public volatile boolean running = true;

	public void pause() {
		try {
			running = false;
		} catch (WorkerStateException e) {
		}
	}

	public void resume() {
		try {
			running = true;
		} catch (WorkerStateException e) {
		}
	}

	/**
	 * Passes on InterruptedException from the client's dequeue, and returns null if dequeue throws
	 * WorkerStateException.
	 */
	public String fetchResult() throws InterruptedException {
		try {
			return client.dequeue();
		} catch (WorkerStateException e) {
			return null;
		}
	}

	public boolean isRunning() {
		return running;
	}

	public BaseWorker(DeduplicatingLogger client, ResultListener2 listener,
					   KeyStorage config, Context context) {
		super();
		this.client = client;
		this.listener = listener;
		this.config = config;
		this.context = context;
	}
}
