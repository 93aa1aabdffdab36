package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the sync server's answer to api/repository and its lock; the lock's 201 answer carries its message, kept in body,
 * and a created repository's 201 answer its id and lock token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RepositoryResponse {

    @JsonProperty("message")
    public String body;

    @JsonProperty("repositoryId")
    public String repositoryId;

    @JsonProperty("lockToken")
    public String lockToken;
}
