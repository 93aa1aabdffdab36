package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of the sync server's answer to api/repository and its lock; callers read only the HTTP status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RepositoryResponse {
}
