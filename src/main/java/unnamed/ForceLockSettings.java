/*
 * DeviceInfo extended with one boolean that Jackson reads and writes as the JSON property
 * forceLock.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ForceLockSettings extends DeviceInfo {
    @JsonProperty("forceLock")
    public boolean forceLock;
}
