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
    public final SettingIdStorage dayStorage;

    /**
     * Erstellt eine Einstellung
     * 
     */
    public DayOfMonthPreference(SharedPreferences sharedPreferences) {
        super("pk_day_of_month", sharedPreferences);
        this.dayStorage = new PreferenceSettingIdStorage(sharedPreferences);
        this.profileService = App.getService(SyncPreferences.class);
        this.syncService = App.getService(BatchSink.class);
    }

    /**
     * This override never calls super.saveValue, so the value only leaves as a sync change. null
     * deletes the setting, and any other value upserts it.
     */
    @Override
    public void saveValue(Integer value) {
        String settingId = ((PreferenceSettingIdStorage) dayStorage).getSettingId();

        if (value == null) {
            // Clearing a value that has no setting id sends nothing.
            if (settingId != null) {
                // Setting Id freigeben
                syncService.add(
                    new SyncChange(null, settingId, SyncChange.SyncOperation.DELETE, DataCategory.PROFILE_SETTINGS));
                ((PreferenceSettingIdStorage) dayStorage).setSettingId(null);
            }
        } else {
            // The new id is stored before the upsert, so later saves reuse it instead of creating
            // a second setting.
            if (settingId == null) {
                // Neue Setting Id erzeugen
                settingId = profileService.createRandomId();
                ((PreferenceSettingIdStorage) dayStorage).setSettingId(settingId);
            }

            // Setting speichern
            DayOfMonthSetting setting = new DayOfMonthSetting();
            setting.setDayOfMonth(value);
            syncService.add(
                new SyncChange(setting, settingId, SyncChange.SyncOperation.UPSERT, DataCategory.PROFILE_SETTINGS));
        }
    }
}
