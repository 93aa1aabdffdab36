/*
 * Jackson response that carries an AuthorizationDevices object and narrows when the inherited
 * status counts as successful.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.welnezo.finanzassistent.model.AuthorizationDevices;

public class AuthorizationDevicesInfo extends StatusResponse {

    @JsonProperty("authorizationDevices")
    private AuthorizationDevices authorizationDevices;

    @Override
    public boolean isSuccess() {
        // Success needs a status and a non-null code that is exactly one character matched by the
        // class pattern, so a longer code such as "10" fails.
        boolean success = (status != null && status.getCode() != null && status.getCode().matches("[0|1]"));
        return success;
    }

    public AuthorizationDevices getAuthorizationDevices() {
        return authorizationDevices;
    }
}
