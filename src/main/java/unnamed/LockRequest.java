/*
 * Carries a lock token and a key, bound to JSON properties of the same names.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LockRequest {
    @JsonProperty("lockToken")
    public String lockToken;

    @JsonProperty("key")
    public String key;
}
