package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The profile settings as the sync server keeps them (resource type PROFILE_SETTINGS).
 */
public class ProfileSettings implements SyncData {
    @JsonProperty("settings") public Object settings;

    public Object getSettings() {
        return settings;
    }

    public void setSettings(Object settings) {
        this.settings = settings;
    }
}
