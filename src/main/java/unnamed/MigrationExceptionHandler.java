/*
 * Coroutine context element, keyed by the ExceptionHandler key given to its constructor, that
 * MigrationWorkflowImpl puts in its scope so uncaught exceptions from those coroutines end here.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class MigrationExceptionHandler extends AbstractExceptionHandlerElement implements ExceptionHandler {

    public MigrationExceptionHandler(ExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // the exception is not handled any further
        int logLevel = LogConfig.level;
    }
}
