package unnamed;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;

/** What RemoteLoggerService works with: the crash-log store, the event tracker, preferences and the reports client. */
public final class Dependencies {

    public static final SynchronizedLazy<CrashLogManager> crashLogManagerLazy =
            new SynchronizedLazy<>(CrashLogManager::new, null);

    public static final SynchronizedLazy<EventTracker> eventTrackerLazy =
            new SynchronizedLazy<>(EventTracker::getInstance, null);

    /** The second part of a crash log's name, read back as the version code (CrashLogManager.fillReport). */
    public static final SynchronizedLazy<Long> logFileNumberLazy = AppInfo.versionCodeLazy;

    private Dependencies() {
    }

    public static SharedPreferences getPreferences() {
        return AppInfo.getPreferences();
    }

    public static CrashReporter getApi() {
        return new CrashReporter(App.get(PinnedHttpTransport.class), App.get(ApiEndpoints.class), App.get(ObjectMapper.class));
    }

    /** The first part of a crash log's name, read back as the version name (CrashLogManager.fillReport). */
    public static String getLogFileTag() {
        return AppInfo.getVersionName();
    }
}
