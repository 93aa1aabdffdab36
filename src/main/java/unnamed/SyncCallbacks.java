/*
 * Sync hooks for one data type: query actions, save by key, delete by key.
 */
package unnamed;

import java.util.List;

public interface SyncCallbacks<T extends SyncData> {
    List<ActionPredicate> query(T data, DataCategory category, String lockToken);

    void save(String key, T data);

    void delete(String key);
}
