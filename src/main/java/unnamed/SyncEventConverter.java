/*
 * Converts between local sync events and the change resources sent to the sync API. toSyncEntry
 * encodes an event's object text with the serializer from SyncPreferences. It then maps the
 * event's type string to a DataCategory and that category to a ResourceType. decodeRecords
 * reverses this: it verifies and unwraps each payload, then reads it with Jackson into the entity
 * class of its resource type. Both directions use the serializer's charset for text-to-byte
 * conversion, so the decoded text matches the encoded text.
 */
package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.model.SyncEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ChangeResource.ChangeOperation;
import unnamed.ChangeResource.EncryptedObject;
import unnamed.ChangeResource.ResourceType;

public class SyncEventConverter {
    public final SyncPreferences encryptionProvider;
    public final ObjectMapper objectMapper;

    public SyncEventConverter(SyncPreferences syncPreferences, ObjectMapper objectMapper) {
        this.encryptionProvider = syncPreferences;
        this.objectMapper = objectMapper;
    }

    public ChangeResource toSyncEntry(SyncEvent syncEvent) throws EncryptionException {
        DataCategory dataCategory;
        String object = syncEvent.getObject();
        String objectId = syncEvent.getObjectId();

        // A null object marks a deletion and carries no payload. Any non-null object, even an
        // empty one, is an upsert.
        ChangeOperation changeOperation = object == null ?
                ChangeOperation.DELETE :
                ChangeOperation.UPSERT;

        String encryptedObject = null;

        if (object != null) {
            ChecksumCipherCodec serializer = encryptionProvider.getSerializer();
            byte[] bytes;
            try {
                // An unknown charset surfaces as an unchecked RuntimeException, not as
                // EncryptionException.
                bytes = object.getBytes(serializer.charsetName);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            encryptedObject = serializer.wrapAndEncodeText(bytes);
        }

        String category = syncEvent.getType();

        // A linear search finds the category whose value equals the event type. With no match the
        // category stays null.
        DataCategory[] dataCategoryArr = DataCategory.values();
        int length = dataCategoryArr.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                dataCategory = null;
                break;
            }
            dataCategory = dataCategoryArr[index];
            if (dataCategory.value.equals(category)) {
                break;
            }
            index++;
        }

        // Picks the first ResourceType, in declaration order, whose apiType is that category. A
        // null category can then match only a ResourceType with a null apiType. If nothing
        // matches, IllegalArgumentException is thrown.
        ResourceType[] resourceTypeArr = ResourceType.values();
        int typeCount = resourceTypeArr.length;
        index = 0;
        while (true) {
            if (index >= typeCount) {
                throw new IllegalArgumentException();
            }
            ResourceType resourceType = resourceTypeArr[index];
            if (resourceType.apiType == dataCategory) {
                return new ChangeResource(encryptedObject, objectId, changeOperation, resourceType);
            }
            index++;
        }
    }

    /**
     * Returns a list with the same length and order as entries. A null entry becomes a null change
     * in its slot, so indexes line up with the input.
     */
    public List<SyncChange> decodeRecords(List<ChangeResource> entries) throws IOException, AppException {
        SyncData syncData;
        ArrayList changes = new ArrayList(entries.size());
        Iterator<ChangeResource> iterator = entries.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ChangeResource resource = iterator.next();
            if (resource != null) {

                EncryptedObject encryptedObject = resource.getEncryptedObject();
                String objectId = resource.getObjectId();
                ChangeOperation changeOperation = resource.getOperation();
                ResourceType resourceType = resource.getType();
                SyncChange.SyncOperation syncOperation = null;
                String decodedObject = null;
                // Only upserts decode a payload. Any other operation, or a null one, produces a
                // change with null data.
                if (changeOperation == ChangeOperation.UPSERT) {
                    if (encryptedObject != null) {
                        String encryptedData = encryptedObject.encryptedData;
                        if (encryptedData != null) {
                            ChecksumCipherCodec serializer = encryptionProvider.getSerializer();
                            byte[] bytes;
                            try {
                                bytes = encryptedData.getBytes(serializer.charsetName);
                            } catch (UnsupportedEncodingException e) {
                                throw new RuntimeException();
                            }
                            // The bytes are checked and unwrapped before they become text again. A
                            // null EncryptedObject or null data leaves decodedObject null.
                            byte[] unwrapped = serializer.verifyAndUnwrap(bytes);
                            try {
                                decodedObject = new String(unwrapped, serializer.charsetName);
                            } catch (UnsupportedEncodingException e) {
                                throw new RuntimeException();
                            }
                        }
                    }

                    syncData = null;

                    // The payload is read as JSON into the resource type's entity class. A null
                    // type or class leaves the data null.
                    if (resourceType != null) {
                        Class<? extends SyncData> cls = resourceType.entityClass;
                        if (cls != null) {
                            syncData =  objectMapper.readValue(decodedObject, cls);
                        }
                    }
                } else {
                    syncData = null;
                }

                // Operation and category are mapped to their API values, and null passes through
                // as null.
                if (changeOperation != null) {
                    syncOperation = changeOperation.apiOperation;
                }

                DataCategory dataCategory = null;
                if (resourceType != null) {
                    dataCategory = resourceType.apiType;
                }
                changes.add(new SyncChange(syncData, objectId, syncOperation, dataCategory));
            } else {
                changes.add(null);
            }
        }
        return changes;
    }
}
