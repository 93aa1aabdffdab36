/*
 * Carries an info string and a device id as a JSON-mapped StatusResponse, with equality and
 * hashing based on both fields.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DeviceInfoPayload extends StatusResponse {

  @JsonProperty("info")
  private final String info;
  @JsonProperty("deviceId")
  private final String deviceId;

  // bits of defaultsMask select which arguments fall back to null
  public DeviceInfoPayload(String info, String deviceId, int defaultsMask, DefaultConstructorMarker marker) {
    // A mask of 3 clears both fields, which is what the no-argument constructor passes. The marker
    // argument is not used.
    this((defaultsMask & 1) != 0 ? null : info, (defaultsMask & 2) != 0 ? null : deviceId);
  }

  public final String getDeviceId() {
    return this.deviceId;
  }

  public final String getInfo() {
    return this.info;
  }

  public DeviceInfoPayload(String info, String deviceId) {
    this.info = info;
    this.deviceId = deviceId;
  }

  public DeviceInfoPayload() {
    this((String)null, (String)null, 3, (DefaultConstructorMarker)null);
  }

  @Override
  public String toString() {
    return "JSONBestSignLegitimate(info=" + this.info + ", deviceId=" + this.deviceId + ')';
  }

  @Override
  public int hashCode() {
    // Computed as 31 times the info hash plus the device id hash, with a null field counting as 0,
    // so two null fields hash to 0.
    int result = (this.info == null ? 0 : this.info.hashCode()) * 31;
    return result + (this.deviceId != null ? this.deviceId.hashCode() : 0);
  }

  @Override
  public boolean equals(Object o) {
    // The same reference is equal at once. Otherwise only another DeviceInfoPayload whose info and
    // deviceId both match under ObjectUtils2.areEqual counts as equal.
    if(this != o) {
      if(o instanceof DeviceInfoPayload) {
        DeviceInfoPayload other = (DeviceInfoPayload)o;
        if(ObjectUtils2.areEqual(this.info, other.info) && ObjectUtils2.areEqual(this.deviceId, other.deviceId)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }
}
