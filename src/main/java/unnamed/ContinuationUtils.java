/*
 * Resumes a coroutine continuation with a result. A CancellableContinuation takes a special path
 * and any other continuation gets a plain resumeWith. On that special path the result is first
 * turned into a state by ContinuationHelper.toState. The state is then passed to d.j when d.m
 * returns true for the context, queued on the current EventLoop, or run in place while the loop's
 * use count is held. The in-place run checks the context's job for cancellation, switches thread
 * context around the delegate's resumeWith, and drains queued tasks before releasing the loop.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.ResultKt;

import java.util.concurrent.CancellationException;

public final class ContinuationUtils {
    public static final Symbol UNDEFINED_MARKER = new Symbol("UNDEFINED");
    public static final Symbol REUSABLE_CLAIMED_MARKER = new Symbol("REUSABLE_CLAIMED");

    /**
     * A continuation that is not a CancellableContinuation is resumed directly. Otherwise the
     * state is built once from result and onCancellation and used on every path.
     */
    public static final <T> void resumeCancellable(Continuation2<? super T> continuation, Object result, Function1<? super Throwable, UnitValue> onCancellation) {
        // Only this branch uses onCancellation; a continuation of any other type gets result
        // through resumeWith and the callback is dropped.
        if (continuation instanceof CancellableContinuation) {
            CancellableContinuation cancellableContinuation = (CancellableContinuation) continuation;
            Object state = ContinuationHelper.toState(result, onCancellation);
            // When d.m accepts the context, the state is stored in f and c is set to 1 before d.j
            // is handed the continuation.
            if (cancellableContinuation.d.m(cancellableContinuation.getContext())) {
                cancellableContinuation.f = state;
                cancellableContinuation.c = 1;
                cancellableContinuation.d.j(cancellableContinuation.getContext(), cancellableContinuation);
                return;
            }
            SchedulerHolder schedulerHolder = SchedulerHolder.INSTANCE;
            EventLoop currentScheduler = SchedulerHolder.currentScheduler();
            // If the event loop is already running unconfined work, the continuation is queued on
            // it with the same field settings instead of being resumed on this stack.
            if (currentScheduler.isUnconfinedLoopActive()) {
                cancellableContinuation.f = state;
                cancellableContinuation.c = 1;
                currentScheduler.enqueue(cancellableContinuation);
                return;
            }
            // The use count is raised before any work and lowered on both exits below, including
            // the path where the error handler itself throws.
            currentScheduler.incrementUseCount(true);
            try {
                CoroutineJob coroutineJob = (CoroutineJob) cancellableContinuation.getContext().get(CoroutineJob.JobKey.INSTANCE);
                boolean cancelled = true;
                // A missing job or an active one means no cancellation; only a job that exists and
                // is inactive turns the resume into a failure.
                if (coroutineJob == null || coroutineJob.isActive()) {
                    cancelled = false;
                } else {
                    CancellationException cancellationException = coroutineJob.getCancellationException();
                    // The cancellation callback runs only when toState produced a
                    // CancellableResult, and it runs before the failure is delivered.
                    if (state instanceof CancellableResult) {
                        ((CancellableResult) state).onCancellation.invoke(cancellationException);
                    }
                    Result.Companion companion = Result.INSTANCE;
                    cancellableContinuation.resumeWith(ResultKt.createFailure(cancellationException));
                }
                if (!cancelled) {
                    Continuation2<T> delegate = cancellableContinuation.e;
                    Object countOrElement = cancellableContinuation.g;
                    CoroutineContext context = delegate.getContext();
                    // The delegate's context is installed for the duration of resumeWith;
                    // NO_THREAD_ELEMENTS means nothing was installed, so no ScopeCoroutine is
                    // looked up.
                    Object threadState = ThreadContextHelper.updateThreadContext(context, countOrElement);
                    ScopeCoroutine scopeCoroutine = null;
                    if (threadState != ThreadContextHelper.NO_THREAD_ELEMENTS) {
                        scopeCoroutine = ThreadContextElement.d(delegate, context, threadState);
                    }
                    try {
                        cancellableContinuation.e.resumeWith(result);
                    } finally {
                        // The previous thread context is restored unless a ScopeCoroutine was
                        // found and its c0 returns false.
                        if (scopeCoroutine == null || scopeCoroutine.c0()) {
                            ThreadContextHelper.restoreThreadContext(context, threadState);
                        }
                    }
                }
                // Runs queued tasks until processNextTask returns false, so work queued during
                // this resume finishes before the use count drops.
                do {
                } while (currentScheduler.processNextTask());
            } catch (Throwable e) {
                // Any throwable from the resume or the task loop is given to h with a null second
                // argument and goes no further if h returns normally.
                try {
                    cancellableContinuation.h(e, null);
                } catch (Throwable ex) {
                    // If h itself throws, the use count is released here, because the release
                    // after the try block is skipped.
                    currentScheduler.decrementUseCount(true);
                    throw ex;
                }
            }
            currentScheduler.decrementUseCount(true);
            return;
        }
        continuation.resumeWith(result);
    }

    /**
     * The mask argument is ignored, and onCancellation is always passed as null.
     */
    public static /* synthetic */ void resumeCancellable$default(Continuation2 continuation, Object result, Function1 onCancellation, int mask) {
        resumeCancellable(continuation, result, null);
    }
}
