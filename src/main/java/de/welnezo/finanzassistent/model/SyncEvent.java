package de.welnezo.finanzassistent.model;

/**
 * A pending change to send to the sync server: the object as JSON, its id and the change type.
 */
public class SyncEvent {

    private Long id;
    private String object;
    private String objectId;
    private String type;

    public SyncEvent() {
    }

    public SyncEvent(Long id, String object, String objectId, String type) {
        this.id = id;
        this.object = object;
        this.objectId = objectId;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
