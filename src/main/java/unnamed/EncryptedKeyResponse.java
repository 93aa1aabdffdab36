package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of the sync server's answer to api/encryptedkey: the stored data key, encrypted with the
 * user key, or none yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EncryptedKeyResponse {
    public String key;
}
