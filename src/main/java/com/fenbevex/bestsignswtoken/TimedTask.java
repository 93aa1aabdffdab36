/*
 * Base for tasks whose result is copied into a SignedRequest after a bounded wait. Call start
 * first: it submits the task to an executor and keeps the Future. populate then waits up to
 * getTimeoutMillis (100 ms unless a subclass overrides it) and stores the value with putField,
 * keyed by getCategory and getName.
 */
package com.fenbevex.bestsignswtoken;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public abstract class TimedTask<V> implements Callable<V> {

    private Future<V> future;

    public long getTimeoutMillis() {
        return 100L;
    }

    public abstract String getName();
    public abstract String getCategory();

    public void start(ExecutorService executor) {
        try {
            future = executor.submit(this);
        } catch (TokenSignatureException2 ignored) {}
    }

    public SignedRequest populate(SignedRequest request) {
        try {
            // Every failure lands in the catch, and the request comes back without the field. This
            // covers a timeout, interruption, an exception from the task, and a null future
            // because start was never called or threw TokenSignatureException2.
            V value = future.get(getTimeoutMillis(), TimeUnit.MILLISECONDS);
            request.putField(getCategory(), getName(), value);
        }
        catch (Exception e) {
            // the message is assembled but never written anywhere
            StringDecoder.valueOf("", 3);
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.valueOf("", 6));
            sb.append(toString());
            sb.append(StringDecoder.valueOf("", 62));
            sb.append(Log.getStackTraceString(e));
        }
        return request;
    }

}
