package unnamed;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Base information about a resource (account, transaction, contact, category) for the change service.
 * <p/>
 * The {@link #type} and {@link #objectId} values define the resource whose content is changed.
 * <p/>
 * The {@link #operation} defines the operation executed on the resource.
 */
public class ChangeResource {

    /**
     * Encrypted resource object.
     */
    @JsonProperty("object")
    private EncryptedObject encryptedObject;

    /**
     * The object id.
     */
    @JsonProperty("objectid")
    private String objectId;

    /**
     * The change operation (UPSERT or DELETE).
     */
    @JsonProperty("operation")
    private ChangeOperation operation;

    /**
     * The resource type.
     */
    @JsonProperty("type")
    private ResourceType type;

    /**
     * Default constructor.
     */
    public ChangeResource() {
        super();
    }

    /**
     * Constructor.
     *  @param data the encrypted data
     * @param objectId the ID of the resource
     * @param operation the change operation
     * @param type the resource type
     */
    public ChangeResource(String data, String objectId, ChangeOperation operation, ResourceType type) {
        // A null data string leaves encryptedObject null rather than wrapping a null.
        encryptedObject = (data != null) ? new EncryptedObject(data) : null;
        this.objectId = objectId;
        this.operation = operation;
        this.type = type;
    }

    /**
     * @return the objectId
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * The change operation.
     */
    public static enum ChangeOperation {
        /**
         * Operation Upsert.
         */
        UPSERT("U", SyncChange.SyncOperation.UPSERT),

        /**
         * Operation delete.
         */
        DELETE("D", SyncChange.SyncOperation.DELETE);

        /**
         * code is the form used in JSON, and apiOperation is the matching sync API operation.
         */
        public final String code;

        public final SyncChange.SyncOperation apiOperation;

        private ChangeOperation(String code, SyncChange.SyncOperation operation) {
            this.code = code;
            this.apiOperation = operation;
        }

        /**
         * Serialised as its code ("U" or "D"), not its constant name, so the codes must stay as
         * they are.
         */
        @JsonValue
        public String getCode() {
            return code;
        }

        /**
         * To enum.
         *
         * @param code the code
         * @return the enum value
         */
        @JsonCreator
        public static ChangeOperation fromCode(String code) {
            // Matching ignores case, so "u" also gives UPSERT. A null or unknown code returns null
            // instead of throwing, and callers must handle that.
            if (code != null) {
                for (ChangeOperation operation : values()) {
                    if (operation.getCode().equalsIgnoreCase(code)) {
                        return operation;
                    }
                }
            }

            return null;
        }
    }

    /**
     * The types of resource a change can refer to.
     */
    public static enum ResourceType {
        /**
         * Each type pairs the API data category with the sync data class that belongs to it.
         */
        ACCOUNT(DataCategory.ACCOUNT, AccountData.class),
        TRANSACTION(DataCategory.TRANSACTION, SyncTransaction.class),
        BANKCONTACT(DataCategory.BANKCONTACT, SyncBankContact.class),
        TRANSACTION_LOGIN_COUNTER(DataCategory.TRANSACTION_LOGIN_COUNTER, LoginCounterValue.class),
        PROFILE_SETTINGS(DataCategory.PROFILE_SETTINGS, ProfileSettings.class),
        CATEGORY(DataCategory.CATEGORY, Category.class),
        RULE(DataCategory.RULE, TransactionSearchParams.class),
        MULTIBANK_ACCOUNT(DataCategory.MULTIBANK_ACCOUNT, BankDetails.class);

        public final DataCategory apiType;

        public final Class<? extends SyncData> entityClass;

        private ResourceType(DataCategory apiType, Class<? extends SyncData> cls) {
            this.apiType = apiType;
            this.entityClass = cls;
        }

        /**
         * Serialised by constant name, so renaming a constant changes the JSON.
         */
        @JsonValue
        public String getName() {
            return this.name();
        }

        /**
         * To enum.
         *
         * @param name the name
         * @return the enum value
         */
        @JsonCreator
        public static ResourceType fromName(String name) {
            // Name lookup ignores case. A null or unknown name returns null rather than throwing.
            if (name != null) {
                for (ResourceType type : values()) {
                    if (type.name().equalsIgnoreCase(name)) {
                        return type;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Compare two Objects for equality.
     *
     * @param obj the other object
     * @return <code>true</code> if equal, otherwise <code>false</code>
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;

        // Only an exact class match counts, so an instance of a subclass is never equal to a
        // ChangeResource.
        if (this == obj) {
            // same instance
            isEqual = true;
        } else if (obj != null && ChangeResource.class == obj.getClass()) {
            // object class is equal
            final ChangeResource other = (ChangeResource) obj;

            isEqual = true;
            // Field comparisons are null-safe, and two null fields count as equal.
            isEqual &= (encryptedObject == null) ? other.encryptedObject == null : encryptedObject.equals(other.encryptedObject);
            isEqual &= (objectId == null) ? other.objectId == null : objectId.equals(other.objectId);
            // Enum constants are compared by identity.
            isEqual &= operation == other.operation;
            isEqual &= type == other.type;
        }

        return isEqual;
    }

    /**
     * Returns a hash code value for this object.
     *
     * @return a hash code value
     */
    @Override
    public int hashCode() {
        int result;

        // Uses the same four fields as equals, with 31 as the multiplier and 0 for a null field,
        // so equal objects always hash alike.
        result = (encryptedObject != null ? encryptedObject.hashCode() : 0);
        result = 31 * result + (objectId != null ? objectId.hashCode() : 0);
        result = 31 * result + (operation != null ? operation.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);

        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final StringBuilder builder = CategoryUiHelpers.newBuilder("ChangeResource{");

        builder.append("encryptedObject='").append(encryptedObject).append('\'');
        builder.append(",").append(" objectId='").append(objectId).append('\'');
        builder.append(",").append(" operation=").append(operation);
        builder.append(",").append(" type=").append(type).append('}');

        return builder.toString();
    }

    /**
     * Helper to get the encrypted object.
     *
     * @return the encrypted object, or <code>null</code> if not set
     */
    public EncryptedObject getEncryptedObject() {
        return encryptedObject;
    }

    /**
     * Get the change operation.
     *
     * @return the operation
     */
    public ChangeOperation getOperation() {
        return operation;
    }

    /**
     * Get the resource type.
     *
     * @return the resource type
     */
    public ResourceType getType() {
        return type;
    }

    /**
     * Embedded encrypted object.
     */
    public static class EncryptedObject {

        /**
         * The encrypted data.
         */
        @JsonProperty("encData")
        public String encryptedData;

        /**
         * Default constructor.
         */
        public EncryptedObject() {
            // does nothing
        }

        /**
         * Constructor with data.
         *
         * @param encrypted the data
         */
        public EncryptedObject(String encrypted) {
            // Stored as given and serialised under "encData" inside the "object" key.
            this.encryptedData = encrypted;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || EncryptedObject.class != obj.getClass()) {
                return false;
            }
            final EncryptedObject other = (EncryptedObject) obj;
            return (encryptedData == null) ? other.encryptedData == null : encryptedData.equals(other.encryptedData);
        }

        @Override
        public int hashCode() {
            return encryptedData != null ? encryptedData.hashCode() : 0;
        }

    }
}
