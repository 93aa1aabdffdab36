package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of kt/login and postbankid/login: the session token, and whether the server sends the
 * user's hashed id in the x-user-hashed-id header.
 */
public class LoginResponse extends StatusResponse {

    @JsonProperty("token")
    private String token;

    @JsonProperty("isHashedUserId")
    private boolean hashedUserId;

    public String getToken() {
        return token;
    }

    public boolean isHashedUserId() {
        return hashedUserId;
    }
}
