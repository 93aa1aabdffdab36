/*
 * Jackson model of sync information: a list of devices, the id of the last device that synced and
 * a Long sync date, each bound to a JSON key.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;

public class SyncInfo
{
    @JsonProperty("devices")
    public List<DeviceInfo> devices;
    @JsonProperty("lastSyncDeviceId")
    public String lastSyncDeviceId;
    /**
     * The Java field syncDate maps to the JSON key exactly as it is spelled here, lasySyncDate.
     */
    @JsonProperty("lasySyncDate")
    public Long syncDate;
    
    public static class DeviceInfo
    {
        @JsonProperty("clientAppVersion")
        public String appVersion;
        @JsonProperty("clientDeviceId")
        public String deviceId;
        @JsonProperty("clientDeviceName")
        public String deviceName;
        @JsonProperty("clientOS")
        public ClientOs os;
        @JsonProperty("clientOSVersion")
        public String osVersion;
    }
    
    public enum ClientOs
    {
        ANDROID, 
        IOS;
        
        /**
         * Matches names case-insensitively, so "android" reads as ANDROID. A null or unknown
         * string gives null instead of an error.
         */
        @JsonCreator
        public static ClientOs fromValue(final String s) {
            if (s != null) {
                for (final ClientOs clientOs : values()) {
                    if (clientOs.name().equalsIgnoreCase(s)) {
                        return clientOs;
                    }
                }
            }
            return null;
        }
        
        @JsonValue
        public String toJsonValue() {
            // Writes the constant name unchanged, so IOS is written as "IOS" whatever case it was
            // read in.
            return this.name();
        }
    }
}
