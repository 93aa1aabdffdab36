/*
 * Response model that adds an authorizationDevices value, read and written under the JSON name
 * authorizationDevices, to a StatusResponse.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public final class BestSignAuthDevicesWrapper extends StatusResponse {
    @JsonProperty("authorizationDevices")
    private BestSignAuthDevices authorizationDevices;

    public BestSignAuthDevicesWrapper(BestSignAuthDevices authorizationDevices) {
        this.authorizationDevices = authorizationDevices;
    }

    public final BestSignAuthDevices getAuthorizationDevices() {
        return authorizationDevices;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Equality and hashCode consider only authorizationDevices, not any state from
        // StatusResponse; both treat null alike, and a null value hashes to 0.
        if (!(other instanceof BestSignAuthDevicesWrapper)) {
            return false;
        }

        BestSignAuthDevicesWrapper wrapper = (BestSignAuthDevicesWrapper) other;
        if (!Objects.equals(this.authorizationDevices, wrapper.authorizationDevices)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "JSONBestSignAuthDevicesWrapper(authorizationDevices=" + this.authorizationDevices + ')';
    }

    @Override
    public int hashCode() {
        return this.authorizationDevices == null ? 0 : this.authorizationDevices.hashCode();
    }

    /**
     * Leaves the value null so Jackson can fill it in from the annotated field.
     */
    public BestSignAuthDevicesWrapper() {
        this(null);
    }
}
