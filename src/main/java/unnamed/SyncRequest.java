package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Body of a change-set upload: the local changes, the revision they are based on, and whether the
 * answer should carry the new revision and the remote changes. accountId is the lock token.
 */
public class SyncRequest {
    @JsonProperty("changes")
    public List<ChangeResource> changes;
    @JsonProperty("sinceRevision")
    public long sinceRevision;
    @JsonProperty("includeChanges")
    public boolean includeChanges;
    @JsonProperty("includeRevision")
    public boolean includeRevision;
    @JsonProperty("accountId")
    public String accountId;
}
