package unnamed;

/** JSON body that stores the encrypted sync key on the sync server (api/encryptedkey) under a lock. */
public class EncryptedKeyPayload {
    public String lockToken;
    public String key;
}
