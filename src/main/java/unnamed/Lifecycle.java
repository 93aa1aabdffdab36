/*
 * Declares a paired start and stop call for implementing types.
 */
package unnamed;

@Deprecated
public interface Lifecycle {
    void start();
    void stop();
}
