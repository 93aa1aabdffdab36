/*
 * Accepts SyncChange items singly or as a collection, with a flush returning a boolean.
 */
package unnamed;

import java.util.Collection;

public interface BatchSink {
    void add(SyncChange change);
    void addAll(Collection<SyncChange> changes);
    boolean flush();
}
