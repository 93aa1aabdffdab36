package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the bank server's answer to syncbox/checkuserkeyandfetchiffails: the user's SyncBox key (hex).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserKeyResponse {
    @JsonProperty("userkey")
    public String userkey;
}
