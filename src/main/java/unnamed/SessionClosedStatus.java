package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class holds information about the session status that needed to be closed.
 */
public class SessionClosedStatus extends StatusResponse {

    @JsonProperty("sessionSuccessfullyClosed")
    private boolean sessionSuccessfullyClosed;

    @Override
    public boolean isSuccess() {
        // A status is required, and matches() tests the whole code against a single character of
        // the class, so longer codes fail.
        return (status != null) && status.getCode().matches("[0|1]");
    }
}
