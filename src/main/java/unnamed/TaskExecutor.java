/*
 * Gives ExecutorService a separate type name without adding any methods.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public interface TaskExecutor extends ExecutorService {}
