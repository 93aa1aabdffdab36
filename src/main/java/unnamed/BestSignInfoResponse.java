/*
 * Holds the info and deviceId values that Jackson binds through the JsonProperty annotations,
 * alongside whatever StatusResponse carries. Equality, hashing and the text form use only these
 * two fields, not any state from the parent class.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class BestSignInfoResponse extends StatusResponse {
    @JsonProperty("info")
    private final String info;
    @JsonProperty("deviceId")
    private final String deviceId;

    public final String getInfo() {
        return this.info;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public BestSignInfoResponse(String info, String deviceId) {
        this.info = info;
        this.deviceId = deviceId;
    }

    // each set bit of the mask replaces the matching argument with null
    public BestSignInfoResponse(String info, String deviceId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : info, (mask & 2) != 0 ? null : deviceId);
    }

    public BestSignInfoResponse() {
        // Mask 3 sets both bits, so this no-argument form yields an instance whose info and
        // deviceId are both null.
        this((String)null, (String)null, 3, (DefaultConstructorMarker) null);
    }

    @Override
    public boolean equals(Object other) {
        // Identity gives true at once; otherwise the other object must be a BestSignInfoResponse
        // whose info and deviceId each compare equal through ObjectUtils2.areEqual.
        if (this != other) {
            if (other instanceof BestSignInfoResponse) {
                BestSignInfoResponse that = (BestSignInfoResponse)other;
                if (ObjectUtils2.areEqual(this.info, that.info) && ObjectUtils2.areEqual(this.deviceId, that.deviceId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.info;
        // Combines as 31 * hash(info) + hash(deviceId), with a null field counting as 0, so two
        // null fields hash to 0.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.deviceId;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringJoiner.closeWith(StringBuilders.newBuilder("JSONBestSignInfoResponse(info=").append(this.info).append(", deviceId="), this.deviceId, ')');
    }
}
