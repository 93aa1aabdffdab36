package de.welnezo.finanzassistent.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Order {
    @JsonProperty("authorizationPayload")
    private String authorizationPayload;

    @JsonProperty("handle")
    private String handle;

    @JsonProperty("type")
    private String type;

    /**
     * Returns authorization payload.
     *
     * @return authorization payload.
     */
    public String getAuthorizationPayload() {
        return authorizationPayload;
    }

    /**
     * Returns order handle.
     *
     * @return order handle.
     */
    public String getHandle() {
        return handle;
    }

    /**
     * Returns order type.
     *
     * @return order type.
     */
    public String getType() {
        return type;
    }

    /**
     * Sets authorization payload.
     *
     * @param authorizationPayload authorization payload.
     */
    public void setAuthorizationPayload(String authorizationPayload) {
        this.authorizationPayload = authorizationPayload;
    }

    /**
     * Sets order handle.
     * @param handle order handle.
     */
    public void setHandle(String handle) {
        this.handle = handle;
    }

    /**
     * Sets order type.
     * @param type order type.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Order state enum.
     */
    public enum OrderState {
        RUNNING,
        SUCCESS,
        USER_CANCELLED,
        ABORTED;

        @JsonCreator
        public static OrderState deserialize(String value) {
            if (value != null) {
                for (OrderState orderState : OrderState.values()) {
                    if (orderState.name().equalsIgnoreCase(value)) {
                        return orderState;
                    }
                }
            }

            return null;
        }
    }
}
