/*
 * Jackson-mapped sync result; the boxed types leave either field null when its key is absent.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncStatus {
    @JsonProperty("newRevision")
    public Long newRevision;
    @JsonProperty("numberOfEvents")
    public Integer numberOfEvents;
}
