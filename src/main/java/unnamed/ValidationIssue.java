package unnamed;

/**
 * A received change waits on a record that is not stored yet: the record of the given category
 * and object id. It is accepted, and the change is released, once that record is saved.
 */
public class ValidationIssue implements ActionPredicate {
    public final String objectId;
    public final DataCategory category;

    public ValidationIssue(String objectId, DataCategory category) {
        this.objectId = objectId;
        this.category = category;
    }

    @Override
    public boolean accept(SyncData data, DataCategory dataCategory, String objectId) {
        return category == dataCategory && this.objectId.equals(objectId);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ValidationIssue)) return false;
        ValidationIssue that = (ValidationIssue) o;
        return category == that.category && objectId.equals(that.objectId);
    }

    @Override
    public int hashCode() {
        return objectId.hashCode() * 31 + (category != null ? category.hashCode() : 0);
    }
}
