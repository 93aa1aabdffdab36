package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of the sync server's answer to syncbox/checkuserkeyandfetchiffails; callers read only the HTTP status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserKeyResponse {
}
