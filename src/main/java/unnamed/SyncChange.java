/*
 * Value object describing one change to sync: the object, its id, an UPSERT or DELETE operation
 * and a data category. Equality, hashing and a readable form all cover these four fields.
 */
package unnamed;

public class SyncChange {
    public SyncData object;
    public String objectId;
    public SyncOperation operation;
    public DataCategory type;

    public SyncChange() {
    }

    public SyncChange(SyncData object, String objectId, SyncOperation operation, DataCategory type) {
        this.object = object;
        this.objectId = objectId;
        this.operation = operation;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        // Requires an exact class match, so a subclass instance never equals a SyncChange.
        if (other == null || other.getClass() != SyncChange.class) return false;

        SyncChange that = (SyncChange) other;
        if (object != null ? !object.equals(that.object) : that.object != null)
            return false;
        if (objectId != null ? !objectId.equals(that.objectId) : that.objectId != null)
            return false;
        // Enum fields compare by identity; the other two compare by equals, with null equal only
        // to null.
        if (operation != that.operation) return false;
        if (type != that.type) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines hashes as ((h(object) * 31 + h(objectId)) * 31 + h(operation)) * 31 + h(type),
        // with null counting as 0. For example, with only objectId "a" (hash 97) set, the result
        // is 97 * 31 * 31 = 93217.
        int i;
        int i2 = 0;
        if (object != null) {
            i = object.hashCode();
        } else {
            i = 0;
        }
        int i3 = i * 31;
        if (objectId != null) {
            i = objectId.hashCode();
        } else {
            i = 0;
        }
        i = (i + i3) * 31;
        if (operation != null) {
            i3 = operation.hashCode();
        } else {
            i3 = 0;
        }
        i = (i + i3) * 31;
        if (type != null) {
            i2 = type.hashCode();
        }
        return i + i2;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SyncChange{");
        stringBuilder.append("object=");
        stringBuilder.append(this.object);
        // Only objectId is quoted in the output.
        stringBuilder.append(", objectId='");
        stringBuilder.append(this.objectId);
        stringBuilder.append('\'');
        stringBuilder.append(", operation=");
        stringBuilder.append(this.operation);
        stringBuilder.append(", type=");
        stringBuilder.append(this.type);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public enum SyncOperation {
        UPSERT,
        DELETE;
    }
}
