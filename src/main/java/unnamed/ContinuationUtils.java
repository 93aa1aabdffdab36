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
     * state is built once from obj and function1 and used on every path.
     */
    public static final <T> void resumeCancellable(Continuation2<? super T> continuation2, Object obj, Function1<? super Throwable, UnitValue> function1) {
        if (continuation2 instanceof CancellableContinuation) {
            CancellableContinuation cancellableContinuation = (CancellableContinuation) continuation2;
            Object state = ContinuationHelper.toState(obj, function1);
            if (cancellableContinuation.d.m(cancellableContinuation.getContext())) {
                cancellableContinuation.f = state;
                cancellableContinuation.c = 1;
                cancellableContinuation.d.j(cancellableContinuation.getContext(), cancellableContinuation);
                return;
            }
            SchedulerHolder schedulerHolder = SchedulerHolder.INSTANCE;
            EventLoop currentScheduler = SchedulerHolder.currentScheduler();
            // While an unconfined loop is running, the continuation is queued instead of resumed,
            // so resumes do not nest.
            if (currentScheduler.isUnconfinedLoopActive()) {
                cancellableContinuation.f = state;
                cancellableContinuation.c = 1;
                currentScheduler.enqueue(cancellableContinuation);
                return;
            }
            // The use count is raised before resuming here. It is lowered exactly once, either
            // after the queue drains or before a failure is rethrown.
            currentScheduler.incrementUseCount(true);
            try {
                CoroutineJob coroutineJob = (CoroutineJob) cancellableContinuation.getContext().get(CoroutineJob.JobKey.INSTANCE);
                boolean cancelled = true;
                // A job that is no longer active turns the resume into a CancellationException
                // failure. The cancellation handler in the state runs first.
                if (coroutineJob == null || coroutineJob.isActive()) {
                    cancelled = false;
                } else {
                    CancellationException cancellationException = coroutineJob.getCancellationException();
                    if (state instanceof CancellableResult) {
                        ((CancellableResult) state).onCancellation.invoke(cancellationException);
                    }
                    Result.Companion companion = Result.INSTANCE;
                    cancellableContinuation.resumeWith(ResultKt.createFailure(cancellationException));
                }
                if (!cancelled) {
                    Continuation2<T> continuation22 = cancellableContinuation.e;
                    Object countOrElement = cancellableContinuation.g;
                    CoroutineContext context = continuation22.getContext();
                    Object threadState = ThreadContextHelper.updateThreadContext(context, countOrElement);
                    ScopeCoroutine scopeCoroutine = null;
                    if (threadState != ThreadContextHelper.NO_THREAD_ELEMENTS) {
                        scopeCoroutine = ThreadContextElement.d(continuation22, context, threadState);
                    }
                    try {
                        cancellableContinuation.e.resumeWith(obj);
                    } finally {
                        // The thread context is restored in finally, so it is reset even when
                        // resumeWith throws.
                        if (scopeCoroutine == null || scopeCoroutine.c0()) {
                            ThreadContextHelper.restoreThreadContext(context, threadState);
                        }
                    }
                }
                // Drains tasks queued during the resume before returning.
                do {
                } while (currentScheduler.processNextTask());
            } catch (Throwable th) {
                try {
                    cancellableContinuation.h(th, null);
                } catch (Throwable th2) {
                    currentScheduler.decrementUseCount(true);
                    throw th2;
                }
            }
            currentScheduler.decrementUseCount(true);
            return;
        }
        continuation2.resumeWith(obj);
    }

    /**
     * The mask argument is ignored, and function1 is always passed as null.
     */
    public static /* synthetic */ void resumeCancellable$default(Continuation2 continuation2, Object obj, Function1 function1, int i) {
        resumeCancellable(continuation2, obj, null);
    }
}
