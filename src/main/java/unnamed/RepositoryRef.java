/*
 * Jackson-mapped holder for one repository identifier, read from the repositoryId JSON field.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RepositoryRef {

	@JsonProperty("repositoryId")
	public String repositoryId;
}
