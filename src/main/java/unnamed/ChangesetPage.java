package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A helper class to parse paged changeset responses.
 */
public class ChangesetPage {
    /**
     * The changes contained in this page.
     */
    @JsonProperty("changeset")
    public List<ChangeResource> changeset;

    /**
     * The page number in a changeset that has more pages.
     */
    @JsonProperty("pagenumber")
    public Integer pageNumber;

    /**
     * The size of this page.
     */
    @JsonProperty("pagesize")
    public Integer pageSize;

    /**
     * The total number of pages of this changeset.
     */
    @JsonProperty("totalPages")
    public Integer totalPages;

    /**
     * The total number of elements in this changeset.
     */
    @JsonProperty("totalElements")
    public Integer totalElements;

    /**
     * The current revision of this changeset.
     */
    @JsonProperty("currentRevision")
    public Long currentRevision;

    /**
     * The user id.
     */
    @JsonProperty("userId")
    public String userId;

}
