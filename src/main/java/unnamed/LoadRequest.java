/*
 * Contract for a load request: begin, pause and clear it, and query its state or whether it
 * matches another request.
 */
package unnamed;

public interface LoadRequest {
    boolean isComplete();

    void clear();

    boolean isRunning();

    void begin();

    void pause();

    boolean isEquivalentTo(LoadRequest r);

    boolean isResourceSet();

    boolean isCleared();
}
