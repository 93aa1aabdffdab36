package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.BuildConfig;
import de.welnezo.finanzassistent.core.App;

import java.util.function.Supplier;

/** The app's version and preferences for the crash logs (CrashLogManager). */
public final class AppInfo {

    public static final SynchronizedLazy<Long> versionCodeLazy =
            new SynchronizedLazy<>(() -> (long) BuildConfig.VERSION_CODE, null);

    /** The system preferences, where EncryptedDatabaseHelper writes DB_UPDATE_MARKER. */
    public static final Supplier<AppSettings> settings = () -> new AppSettings(App.get(SharedPrefsConstants.class));

    private AppInfo() {
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static SharedPreferences getPreferences() {
        return App.get(SharedPreferences.class);
    }
}
