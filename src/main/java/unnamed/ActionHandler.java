/*
 * Lifecycle contract for a handler that can be started, checked for activity, stopped and
 * released.
 */
package unnamed;

public interface ActionHandler {
    void start();

    boolean isActive();

    void stop();

    void release();
}
