package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;

/**
 * Speichert den Tag des Monats.
 * 
 */
public class DayOfMonthPreference extends IntPreference {

    /** Service fuer das Erstellen von Settings. */
    public final SyncPreferences profileService;

    /** Service fuer das Bereitstellen der Settings fuer die Synchronisation. */
    public final BatchSink syncService;

    /** Storage fuer die Day-Setting Id. */
    public final ProfileSettingsStore dayStorage;

    /**
     * Erstellt eine Einstellung
     * 
     */
    public DayOfMonthPreference(SharedPreferences sharedPreferences) {
        super("pk_day_of_month", sharedPreferences);
        this.dayStorage = new ProfileSettingsStore(sharedPreferences);
        this.profileService = App.getService(SyncPreferences.class);
        this.syncService = App.getService(BatchSink.class);
    }

    /** A changed payday in the preferences (DayOfMonthStore) goes to the sync. */
    @Override
    public void onValueChanged(Object entry) {
        saveValue((Integer) entry);
    }

    /**
     * This never writes the preference itself, so the value only leaves as a sync change. null
     * deletes the setting, and any other value upserts it.
     */
    public void saveValue(Integer value) {
        String settingId = dayStorage.getObjectId();

        if (value == null) {
            // Clearing a value that has no setting id sends nothing.
            if (settingId != null) {
                // Setting Id freigeben
                syncService.add(
                    new SyncChange(null, settingId, SyncChange.SyncOperation.DELETE, DataCategory.PROFILE_SETTINGS));
                dayStorage.setObjectId(null);
            }
        } else {
            // The new id is stored before the upsert, so later saves reuse it instead of creating
            // a second setting.
            if (settingId == null) {
                // Neue Setting Id erzeugen
                settingId = profileService.createRandomId();
                dayStorage.setObjectId(settingId);
            }

            // Setting speichern
            ProfileSettings setting = new ProfileSettings();
            setting.setSettings(java.util.Collections.singletonMap(ProfileSettingsStore.SETTING_DAY_OF_MONTH, value));
            syncService.add(
                new SyncChange(setting, settingId, SyncChange.SyncOperation.UPSERT, DataCategory.PROFILE_SETTINGS));
        }
    }
}
