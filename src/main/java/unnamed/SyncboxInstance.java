/*
 * Jackson-bound holder whose one field maps the JSON property syncboxInstance.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SyncboxInstance
{

    @JsonProperty("syncboxInstance")
    public String syncboxInstance;

    public SyncboxInstance()
    {
    }
}
