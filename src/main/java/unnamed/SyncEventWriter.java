/*
 * Records sync changes as SyncEvent rows, but only while the sync preferences hold a repository
 * id. Each change's object is serialized to JSON before it is inserted. Without a repository id,
 * add and addAll drop changes and flush returns false. flush starts the category service only when
 * at least one stored event exists.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SyncEvent;
import de.welnezo.finanzassistent.model.SyncEventDao;

import java.util.Collection;

public class SyncEventWriter implements BatchSink {
    public ObjectMapper objectMapper = new ObjectMapper();
    public SyncEventDao syncEventDao;
    public final SyncPreferences syncConfig = (SyncPreferences) App.get(SyncPreferences.class);

    public SyncEventWriter() {
        this.syncEventDao = (SyncEventDao) App.get(SyncEventDao.class);
    }

    @Override // unnamed.BatchSink
    public void add(SyncChange syncChange) {
        if (this.syncConfig.hasRepositoryId()) {
            try {
                SyncEvent syncEvent = new SyncEvent();
                SyncData syncData = syncChange.object;
                // A change without an object stores null rather than serialized text.
                syncEvent.setObject(syncData != null ? this.objectMapper.writeValueAsString(syncData) : null);
                syncEvent.setObjectId(syncChange.objectId);
                syncEvent.setType(syncChange.type.value);
                this.syncEventDao.insert(syncEvent);
            } catch (JsonProcessingException e) {
                // Serialization errors become unchecked, so one bad object aborts the call, and
                // inside addAll it also skips the remaining changes.
                throw new RuntimeException(e);
            }
        }
    }

    @Override // unnamed.BatchSink
    public void addAll(Collection<SyncChange> collection) {
        // Null entries are skipped; add checks the repository id again for each change.
        if (this.syncConfig.hasRepositoryId() && !collection.isEmpty()) {
            for (SyncChange syncChange : collection) {
                if (syncChange != null) {
                    add(syncChange);
                }
            }
        }
    }

    @Override // unnamed.BatchSink
    public boolean flush() {
        if (!this.syncConfig.hasRepositoryId()) {
            return false;
        }
        // Returns true only after starting the service, when the event table is not empty.
        if (this.syncEventDao.count() == 0) {
            return false;
        }
        ((CategoryService) App.get(CategoryService.class)).start();
        return true;
    }
}
