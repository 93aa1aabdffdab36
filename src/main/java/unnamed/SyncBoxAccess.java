package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of the sync server's answer to syncboxreg/access; callers read only the HTTP status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncBoxAccess {
}
