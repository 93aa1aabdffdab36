/*
 * Stores an optional day of month in shared preferences and keeps the saved report range in step:
 * setting a day turns a MONTH range into PROFILE, and clearing it turns PROFILE back into MONTH.
 */
package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;

public class DayOfMonthStore {

    /**
     * Returns null rather than 0 when no day was ever stored.
     */
    public Integer getDayOfMonth() {
        SharedPreferences preferences = App.get(SharedPreferences.class);
        if (preferences.contains("pk_day_of_month")) {
            return preferences.getInt("pk_day_of_month", 0);
        }
        return null;
    }

    public void clearDayOfMonth() {
        CategoryHelper categoryHelper = App.get(CategoryHelper.class);
        App.get(SharedPreferences.class).edit().remove("pk_day_of_month").apply();
        if (categoryHelper.loadRangePreference() == ReportPeriod.PROFILE) {
            categoryHelper.saveRangePreference(ReportPeriod.MONTH);
        }
    }

    public void setDayOfMonth(int i) {
        CategoryHelper categoryHelper = App.get(CategoryHelper.class);
        App.get(SharedPreferences.class).edit().putInt("pk_day_of_month", i).apply();
        ReportPeriod loadRangePreference = categoryHelper.loadRangePreference();
        ReportPeriod reportPeriod = ReportPeriod.PROFILE;
        // Any saved range other than MONTH or PROFILE is left as it is.
        if (loadRangePreference == reportPeriod || loadRangePreference == ReportPeriod.MONTH) {
            categoryHelper.saveRangePreference(reportPeriod);
        }
    }
}
