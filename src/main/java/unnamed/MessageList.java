/*
 * Status response that carries a JSON "messages" array of user alerts. The field starts as an
 * empty list, so it stays empty rather than null when a reply leaves the key out.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class MessageList extends StatusResponse {

    @JsonProperty("messages")
    public List<UserAlert> messages = new ArrayList<>();

}
