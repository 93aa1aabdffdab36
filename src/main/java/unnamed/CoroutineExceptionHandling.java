/*
 * Runs each loaded exception handler on a coroutine exception, then passes the exception to the
 * current thread's uncaught-exception handler. A handler that throws is reported to that thread
 * handler at once and the loop goes on. Before the final report, a DiagnosticContextException
 * built from the context is attached as suppressed.
 */
package unnamed;

import java.util.List;

public final class CoroutineExceptionHandling {
    public static final List<ExceptionHandler> handlers =
            SequenceCollector.toList(SequenceFactory.asSequence(HandlerLoader.loadHandlers()));

    public static final void handleCoroutineException(ExecutionContext context, Throwable exception) {
        for (ExceptionHandler handler : handlers) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable e) {
                Thread currentThread = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
                Throwable finalException;
                // Wrapping is skipped when the handler rethrew the same object, since
                // Throwable.addSuppressed rejects adding an exception to itself.
                if (exception == e) {
                    finalException = exception;
                } else {
                    finalException = new RuntimeException("Exception while trying to handle coroutine exception", e);
                    ExceptionUtils.addSuppressed(finalException, exception);
                }
                uncaughtExceptionHandler.uncaughtException(currentThread, finalException);
            }
        }
        Thread currentThread = Thread.currentThread();
        try {
            ExceptionUtils.addSuppressed(exception, new DiagnosticContextException(context));
        } catch (Throwable e) {
            OutcomeFactory.createFailure(e);
        }
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
    }
}
