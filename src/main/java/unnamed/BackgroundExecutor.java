/*
 * An Executor subtype that adds no methods and serves as a distinct type.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface BackgroundExecutor extends Executor {
}
