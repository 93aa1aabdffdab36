/*
 * Status response whose JSON "logout" field Jackson binds to logoutValue.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LogoutData extends StatusResponse {
    @JsonProperty("logout")
    private String logoutValue;
}
