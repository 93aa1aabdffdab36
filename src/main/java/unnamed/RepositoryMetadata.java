package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of the sync server's answer to api/repository/metadata: the repository's sync info.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RepositoryMetadata extends SyncInfo {
}
