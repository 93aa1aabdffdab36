/*
 * Wraps a SyncViewModel as a StateRegistry entry.
 */
package unnamed;

public class ModelHolder implements StateRegistry.Entry {

    public final SyncViewModel state;

    public ModelHolder(SyncViewModel state) {
        this.state = state;
    }
}
