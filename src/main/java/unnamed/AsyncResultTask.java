/*
 * Runs a Callable that yields a Result2, either at once on the calling thread or on a shared
 * cached thread pool, and keeps the outcome in a volatile field. Exceptions thrown by the callable
 * are turned into a Result2 that carries the throwable. setResult then posts a ResultNotifier to a
 * main-thread Handler. A listener added after the result is set is called at once with the value
 * or error.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.ResultListener;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Wraps a {@link Callable} whose result may be set only once.
 */
public class AsyncResultTask<T> {
    /**
     * Shared by all instances; a cached pool creates threads as needed and reuses idle ones.
     */
    public static Executor EXECUTOR = Executors.newCachedThreadPool();

    public final Set<ResultListener<T>> successListeners = new LinkedHashSet<>(1);
    public final Set<ResultListener<Throwable>> failureListeners = new LinkedHashSet<>(1);
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stays null until setResult; volatile so a value written on a pool thread is seen by the
     * listener-adding methods.
     */
    public volatile Result2<T> result = null;

    public AsyncResultTask(Callable<Result2<T>> callable, boolean immediate) {
        // With immediate true the callable runs on the caller's thread before the constructor
        // returns, and any Throwable, Errors included, becomes a failed Result2.
        if (immediate) {
            try {
                setResult(callable.call());
            } catch (Throwable throwable) {
                setResult(new Result2<T>(throwable));
            }
        } else {
            // Otherwise FutureResultTask runs the callable on EXECUTOR and sets the result from
            // done().
            EXECUTOR.execute(new FutureResultTask(callable));
        }
    }

    public AsyncResultTask(Callable<Result2<T>> callable) {
        this(callable, false);
    }

    public synchronized AsyncResultTask<T> addFailureListener(ResultListener<Throwable> failureListener) {
        // An error already present is delivered right away on the caller's thread, and the
        // listener is still added to the set.
        if (result != null && result.error != null) {
            failureListener.onResult(result.error);
        }
        failureListeners.add(failureListener);
        return this;
    }

    public synchronized AsyncResultTask<T> addSuccessListener(ResultListener<T> successListener) {
        // A null value counts as no success, so a result with neither value nor error triggers
        // neither kind of listener here.
        if (result != null && result.value != null) {
            successListener.onResult(result.value);
        }
        successListeners.add(successListener);
        return this;
    }

    public final void setResult(Result2<T> result) {
        if (this.result != null) {
            throw new IllegalStateException("A task may only be set once.");
        }
        this.result = result;

        handler.post(new ResultNotifier(this));
    }

    public class FutureResultTask extends FutureTask<Result2<T>> {

        public FutureResultTask(Callable<Result2<T>> callable) {
            super(callable);
        }

        @Override
        public void done() {
            // A cancelled task gets no result from done().
            if (isCancelled()) {
                return;
            }
            try {
                setResult(get());
            } catch (InterruptedException | ExecutionException e) {
                setResult(new Result2<T>(e));
            }
        }
    }
}
