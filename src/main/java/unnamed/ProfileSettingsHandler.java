package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Applies received profile settings (PROFILE_SETTINGS) to the local preferences.
 */
public class ProfileSettingsHandler implements SyncCallbacks<ProfileSettings> {
    public final ProfileSettingsStore store;

    public ProfileSettingsHandler(ProfileSettingsStore store) {
        this.store = store;
    }

    @Override
    public List<ActionPredicate> query(ProfileSettings data, DataCategory category, String objectId) {
        return Collections.emptyList();
    }

    /** Settings that are not a JSON object count as empty. */
    @Override
    public void save(String objectId, ProfileSettings data) {
        store.setObjectId(objectId);
        store.save(data.getSettings() instanceof Map ? (Map<?, ?>) data.getSettings() : null);
    }

    /** Only the settings stored under this object id are removed. */
    @Override
    public void delete(String objectId) {
        if (objectId.equals(store.getObjectId())) {
            store.save(null);
            store.setObjectId(null);
        }
    }
}
