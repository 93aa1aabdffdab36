package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The login counter as the sync server keeps it (resource type TRANSACTION_LOGIN_COUNTER).
 */
public class LoginCounterValue implements SyncData {
    @JsonProperty("loginCounter") public Integer loginCounter;

    public LoginCounterValue() {
    }

    public LoginCounterValue(Integer loginCounter) {
        this.loginCounter = loginCounter;
    }
}
