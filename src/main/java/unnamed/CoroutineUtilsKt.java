/*
 * Turns a two-argument suspending function and its receiver into a continuation that starts it,
 * and resolves a continuation to its intercepted form. createCoroutine uses the function's own d
 * when it is an fa. Otherwise it builds a one-shot state machine whose class depends on whether
 * the completion's context is l20.a. intercepted asks the context's wo for a wrapped continuation
 * once and caches the result on the InterceptedContinuation, so later calls return the same
 * object.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public class CoroutineUtilsKt {
    public static final <R, T> Continuation2<UnitValue> createCoroutine(BinaryFunction<? super R, ? super Continuation2<? super T>, ? extends Object> binaryFunction, R r, Continuation2<? super T> continuation) {
        Intrinsics.checkNotNullParameter(binaryFunction, "<this>");
        Intrinsics.checkNotNullParameter(continuation, "completion");
        Continuation2<UnitValue> result;
        if (binaryFunction instanceof fa) {
            result = ((fa) binaryFunction).d(r, continuation);
        } else {
            final dp context = continuation.getContext();
            if (context == l20.a) {
                result = new RestrictedSuspendImpl(continuation) {
                    public int label;

                    @Override
                    public Object invokeSuspend(Object result) {
                        // label moves from 0 to 1 on the first resume, which calls the function
                        // with r and this object, and from 1 to 2 on the second, which returns the
                        // value it was resumed with; any further resume throws. label advances
                        // before throwOnFailure, so a failed resume still uses up its step.
                        switch(this.label) {
                            case 0:
                                this.label = 1;
                                ResultKt.throwOnFailure(result);
                                ay1.a(binaryFunction, 2);
                                // The function receives this object as its continuation, so when
                                // it suspends and is resumed, invokeSuspend runs again in case 1.
                                return ((BinaryFunction) binaryFunction).apply2(r, this);
                            case 1:
                                this.label = 2;
                                ResultKt.throwOnFailure(result);
                                return result;
                            default:
                                throw new IllegalStateException("This coroutine had already completed".toString());
                        }
                    }
                };
            } else {
                // Contexts other than l20.a get an InterceptedContinuation, which keeps the
                // context that intercepted later reads.
                result = new InterceptedContinuation(continuation, context) {
                    public int label;

                    @Override
                    public Object invokeSuspend(Object result) {
                        switch(this.label) {
                            case 0:
                                this.label = 1;
                                ResultKt.throwOnFailure(result);
                                ay1.a(binaryFunction, 2);
                                return ((BinaryFunction) binaryFunction).apply2(r, (Continuation2)this);
                            case 1:
                                this.label = 2;
                                ResultKt.throwOnFailure(result);
                                return result;
                            default:
                                throw new IllegalStateException("This coroutine had already completed".toString());
                        }
                    }
                };
            }
        }

        return result;
    }

    public static final <T> Continuation2<T> intercepted(Continuation2<? super T> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        // A continuation that is not an InterceptedContinuation is returned unchanged.
        InterceptedContinuation interceptedContinuation = continuation instanceof InterceptedContinuation ? (InterceptedContinuation) continuation : null;
        if (interceptedContinuation == null) {
            return (Continuation2<T>) continuation;
        }
        Continuation2<T> cached = interceptedContinuation.intercepted;
        if (cached == null) {
            dp context = interceptedContinuation.context;
            Intrinsics.checkNotNull(context);
            int i = wo.D;
            wo interceptor = context.get(wo.a.a);
            // With no wo in the context, or a null from interceptContinuation, the result falls
            // back to the continuation itself; that fallback is cached too, so later calls skip
            // the lookup.
            Continuation2<T> interceptContinuation = interceptor != null ? interceptor.interceptContinuation(interceptedContinuation) : null;
            Continuation2<T> resolved = interceptContinuation != null ? interceptContinuation : interceptedContinuation;
            interceptedContinuation.intercepted = resolved;
            return resolved;
        } else {
            return cached;
        }
    }
}
