package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The device fields a sync-server request body carries; NetworkRequester.fillDeviceInfo sets them.
 */
public class DeviceInfo extends SettingsBase {

    @JsonProperty("androidId")
    public String androidId;

    @JsonProperty("deviceName")
    public String deviceName;
}
