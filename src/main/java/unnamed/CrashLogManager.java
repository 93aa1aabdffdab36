/*
 * Reads crash log files from the crashlogs directory under the app's files directory into
 * CrashReport objects, and offers a stack hash and a check for stored logs. fillReport takes the
 * timestamp and, for names of four underscore-separated parts, the app version from the file name.
 * It then reads the file: two fixed lines for exception type and grouping key, up to four optional
 * marker lines in a fixed order, and the remaining lines as exception text. Values missing from
 * older files come from current settings or placeholder texts ending in OLD.
 */
package unnamed;

import android.content.SharedPreferences;

import de.welnezo.finanzassistent.core.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This object provides common functions to access the stored crash logs.
 */
public class CrashLogManager {

    /**
     * Parses the first underscore-separated part of a crash file name into a timestamp; the zone
     * from DateUtils2 decides which instant a name maps to.
     */
    public static final SimpleDateFormat FILE_NAME_FORMAT =
        new SimpleDateFormat("yyyyMMdd-HH-mm-ss-SSS", Locale.GERMAN) {
            {
                this.setTimeZone(DateUtils2.calendarZone);
            }
        };
    public final Random random;
    public Lock lock;
    public final List<String> warnings;

    {
        this.lock = new ReentrantLock();
        this.random = new Random();
        this.warnings = new ArrayList<String>();
        warnings.add("no upgrade code for DB from v18 to v15");
    }

    /**
     * For a name A_B_C_D, A is the timestamp, B the version name and C the version code; D is not
     * read. Any other part count falls back to the running app version.
     */
    public void fillReport(final CrashReport report, final File f) throws IOException, ParseException {
        final String[] nameParts = f.getName().split("_");
        if (nameParts.length == 4) {
            report.setAppVersionName(nameParts[1]);
            report.setAppVersionCode(nameParts[2]);

        } else {
            // The current version code is used instead, and the name is tagged with _old_ and the
            // stored previous version code: name N with nothing stored becomes N_old_0.
            long code = ((Number) ((SynchronizedLazy) AppInfo.versionCodeLazy).getValue()).longValue();
            String versionCode = String.valueOf(code);
            String versionName = AppInfo.getVersionName();
            report.setAppVersionCode(versionCode);
            report.setAppVersionName(versionName + "_old_" + ((AppSettings) AppInfo.settings.get()).preferences.getInt("PREFS_PREVIOUS_APP_VERSION_CODE_KEY", 0));
        }

        // A name without an underscore still yields its whole text as part 0; a part 0 that does
        // not match the pattern raises ParseException to the caller.
        report.setTimestamp(FILE_NAME_FORMAT.parse(nameParts[0]).getTime());

        SharedPreferences prefs = AppInfo.getPreferences();

        // The instance id is generated once and stored, so every later report from this
        // installation carries the same id.
        String appInstanceId = prefs.getString("APPLICATION_INSTANCE_ID", null);
        if (appInstanceId == null) {
            appInstanceId = UUID.randomUUID().toString();
            prefs.edit().putString("APPLICATION_INSTANCE_ID", appInstanceId).apply();
        }
        report.setAppInstanceId(appInstanceId);

        List<String> list = new ArrayList<>();
        long length = f.length();
        // Both empty files and files over 10485760 bytes are rejected before they are opened.
        if (length > 10485760L || length == 0L) {
            throw new IOException("File size is too large");
        }
        FileInputStream fileInputStream = new FileInputStream(f);
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                list.add(line);
            }
        }
        finally {
            // Closing the underlying stream releases the file; a failure on close is ignored so it
            // cannot replace the outcome of the read.
            try {
                fileInputStream.close();
            } catch (IOException ignored) {

            }
        }

        // The file needs at least three lines; otherwise these removals or the get below throw
        // IndexOutOfBoundsException, as does any later marker check once the lines run out.
        String exceptionType = list.remove(0);
        String groupingKey = list.remove(0);

        // Each marker line is consumed only when present, so markers are recognised in this order
        // only: DB, user hash, session, last request. The value is everything after the marker's
        // length in characters.
        String dbLine = list.get(0);
        if (dbLine.contains("DB MARKER:")) {
            report.setDbUpdate(dbLine.substring("DB MARKER:".length()));
            list.remove(0);
        } else {
            // Without a DB marker, the stored DB update marker or its default text is used.
            String dbUpdateMarker = ((AppSettings) AppInfo.settings.get()).preferences.getString("DB_UPDATE_MARKER", "no db update record OLD");
            if (dbUpdateMarker == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            report.setDbUpdate(dbUpdateMarker);
        }

        String userLine = list.get(0);
        if (userLine.contains("USER ID HASH ID:")) {
            report.setUserHash(userLine.substring("USER ID HASH ID:".length()));
            list.remove(0);
        }
        else {
            report.setUserHash("no user id hash OLD");
        }

        String sessionLine = list.get(0);
        if (sessionLine.contains("SESSION ID:")) {
            report.setSessionId(sessionLine.substring("SESSION ID:".length()));
            list.remove(0);

        }
        else {
            report.setSessionId("no session id OLD");
        }

        String requestLine = list.get(0);
        if (requestLine.contains("LAST REQUEST ID:")) {
            report.setRequestId(requestLine.substring("LAST REQUEST ID:".length()));
            list.remove(0);
        }
        else {
            report.setRequestId("no request id OLD");
        }
        // Whatever lines remain after the markers become the exception text.
        CrashReport.CrashLog crashLog = new CrashReport.CrashLog();
        crashLog.setExceptionType(exceptionType);
        crashLog.setGroupingKey(groupingKey);
        crashLog.setException(list);
        report.setCrashLog(crashLog);

    }
    /**
     * @return the directory where the logs are stored.
     */
    public File getCrashLogDirectory() {
        // The directory is only described here, not created.
        return new File(App.instance.getFilesDir(), "crashlogs");
    }

    /**
     * Computes a hash for a stack trace.
     */
    public String computeStackHash(Throwable logException) {
        // Walks the cause chain, adding each throwable's class name. Frames count only for classes
        // that pass the package prefix test or have no package, adding class name and line number,
        // so library frames never change the hash. Arithmetic wraps in int; one throwable with no
        // counted frames gives just its class name's hashCode.
        Throwable throwable = logException;
        int hash = 0;
        while (throwable != null) {
            hash = 31 * hash + throwable.getClass().getName().hashCode();
            for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                String className = stackTraceElement.getClassName();
                if (className.startsWith("de.welnezo.") || !className.contains(".")) {
                    hash = (31 * (31 * hash + className.hashCode())) + stackTraceElement.getLineNumber();
                }
            }
            throwable = throwable.getCause();
        }
        return String.valueOf(hash);
    }

    /**
     * @return true if the app has crash logs stored, false otherwise.
     */
    public boolean hasCrashLogs() {
        File f = this.getCrashLogDirectory();
        // Any entry counts, including subdirectories.
        return f.isDirectory() && f.listFiles().length > 0;
    }

}
