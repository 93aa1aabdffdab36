package unnamed;

import java.util.concurrent.Executor;

/**
 * Subtype of Executor that declares nothing beyond execute.
 */
public interface TaskExecutor3 extends Executor {
}
