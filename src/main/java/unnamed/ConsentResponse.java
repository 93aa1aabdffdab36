/*
 * Jackson-bound holder for a JSON consent flag; it is a Boolean, so an absent value stays null.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConsentResponse {

    @JsonProperty("consent")
    public Boolean consent;
}
