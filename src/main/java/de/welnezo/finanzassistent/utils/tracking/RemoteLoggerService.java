/*
 * Handles queued intents by action: WRITE_CRASH_LOG writes a throwable to a new file in the crash
 * log directory, WRITE_TRACKING_EVENT appends an event to the private file udclog,
 * SAVE_LAST_REQUEST_ID stores a request id, and SEND_LOGS uploads both kinds of data. Shared
 * preferences link the branches: the saved request id goes into later crash logs,
 * PREFS_EVENT_REGISTRATION_PENDING marks unsent events, and PREFS_SEND_CRASH_LOGS_DISABLED stops
 * both writing and sending crash logs. Most failures are swallowed, and a file left in place is
 * tried again on a later SEND_LOGS.
 */
package de.welnezo.finanzassistent.utils.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import de.welnezo.finanzassistent.core.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Iterator;

import unnamed.CrashLogManager;
import unnamed.CrashReport;
import unnamed.DebugReport;
import unnamed.Dependencies;
import unnamed.ParcelableStrings;
import unnamed.ServiceLauncher;
import unnamed.SynchronizedLazy;

/** Background service that writes and sends crash logs and tracking events. */
public class RemoteLoggerService extends ServiceLauncher {
  
  public static final int defaultFlags = 0;
  
  public RemoteLoggerService() {

  }

  /**
   * Wraps the throwable and the optional crash data in a WRITE_CRASH_LOG intent and passes it to
   * enqueueWork, so the file is written by the WRITE_CRASH_LOG branch of onHandleIntent.
   */
  public static void logCrash(
      Context context,
      Throwable throwable,
      ParcelableStrings crashData) {
    Intent intent = new Intent(context, RemoteLoggerService.class);
    intent.setAction("RemoteLoggerService.WRITE_CRASH_LOG");
    Bundle extra = new Bundle();
    extra.putSerializable("RemoteLoggerService.THROWABLE", throwable);
    extra.putParcelable("RemoteLoggerService.CRASH_DATA", crashData);
    intent.putExtras(extra);
    ServiceLauncher.enqueueWork(context, RemoteLoggerService.class, 1001, intent);
  }

  @Override
  public void onHandleIntent(Intent intent) {
    String action;
    Bundle extras;
    if (intent == null) {
      return;
    }
    action = intent.getAction();
    if ("RemoteLoggerService.SEND_LOGS".equals(action)) {
      CrashLogManager crashLogManager = (CrashLogManager) ((SynchronizedLazy) Dependencies.crashLogManagerLazy).getValue();
      // initializes the event tracker
      ((SynchronizedLazy) Dependencies.eventTrackerLazy).getValue();
      if (crashLogManager.hasCrashLogs() && crashLogManager.hasCrashLogs()
          && !Dependencies.getPreferences().getBoolean("PREFS_SEND_CRASH_LOGS_DISABLED", false)) {
        // Each file ends one of four ways: deleted unsent, deleted after a failed report build,
        // deleted after a 200 response, or left for the next SEND_LOGS run.
        for (File file : crashLogManager.getCrashLogDirectory().listFiles()) {
          boolean isLogFileWhitelisted = false;
          try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
              sb.append(line);
              sb.append("\n");
            }
            br.close();
            String crashMessage = sb.toString();
            // A log containing any of the manager's warning strings counts as whitelisted and is
            // removed without being sent; the first match ends the search.
            Iterator iterator = crashLogManager.warnings.iterator();
            do {
              if (iterator.hasNext()) {
                String word = (String) iterator.next();
                if (crashMessage.contains(word)) {
                  isLogFileWhitelisted = true;
                  break;
                }
              } else {
                break;
              }
            } while (true);
          } catch (Exception e) {
            // an unreadable file is sent like any other
          }
          if (isLogFileWhitelisted) {
            file.delete();
          } else {
            CrashReport report = new CrashReport();
            report.setPlatform("Android");
            report.setOsVersion(Build.VERSION.RELEASE);
            report.setDeviceName(Build.MODEL);
            // A log the manager cannot turn into a report is dropped instead of failing again on
            // every run.
            try {
              crashLogManager.fillReport(report, file);
            } catch (Exception ioe) {
              file.delete();
              continue;
            }
            try {
              // Only a 200 response removes the file; any other code or an exception keeps it for
              // a later run.
              if (Dependencies.getApi().sendCrashReport(report) == 200) {
                // a sent log that cannot be removed disables further sending
                if (!file.delete() && file.exists()) {
                  Dependencies.getPreferences().edit().putBoolean("PREFS_SEND_CRASH_LOGS_DISABLED", true).apply();
                }
              }
            } catch (Exception e) {
              // ignored
            }
          }
        }
      }
      // The flag is set by the WRITE_TRACKING_EVENT branch, and the whole udclog file goes up in
      // one upload; on anything but HTTP_OK the file and the flag both remain, so the upload is
      // tried again next time.
      if (Dependencies.getPreferences().getBoolean("PREFS_EVENT_REGISTRATION_PENDING", false)) {
        FileInputStream fis = null;
        try {
          fis = App.context.openFileInput("udclog");
          int responseCode = Dependencies.getApi().uploadFile("udclog", fis, "udclog");
          if (responseCode == HttpURLConnection.HTTP_OK) {
            App.context.deleteFile("udclog");
            // commit, unlike apply, writes the cleared flag to disk before returning.
            Dependencies.getPreferences().edit().putBoolean("PREFS_EVENT_REGISTRATION_PENDING", false).commit();
          }
        } catch (Exception e) {
          // ignored
        } finally {
          if (fis != null) {
            try {
              fis.close();
            } catch (IOException ioe) {
              // ignored
            }
          }
        }
      }
    } else if ("RemoteLoggerService.WRITE_CRASH_LOG".equals(action)) {
      extras = intent.getExtras();
      // A throwable is required; the crash data extra is optional and only adds three header
      // lines.
      if (extras == null || !extras.containsKey("RemoteLoggerService.THROWABLE")) {
        return;
      }
      Throwable throwable = (Throwable) extras.getSerializable("RemoteLoggerService.THROWABLE");
      ParcelableStrings crashData = null;
      if (extras.containsKey("RemoteLoggerService.CRASH_DATA")) {
        crashData = extras.getParcelable("RemoteLoggerService.CRASH_DATA");
      }
      if (throwable == null) {
        return;
      }
      CrashLogManager crashLogManager = (CrashLogManager) ((SynchronizedLazy) Dependencies.crashLogManagerLazy).getValue();
      if (Dependencies.getPreferences().getBoolean("PREFS_SEND_CRASH_LOGS_DISABLED", false)) {
        return;
      }
      // The manager's lock is held for the whole write and released in finally, even when writing
      // fails.
      crashLogManager.lock.lock();
      FileOutputStream stream = null;
      PrintWriter writer = null;
      try {
        File directory = crashLogManager.getCrashLogDirectory();
        if (directory.exists() || directory.mkdirs()) {
          String date = CrashLogManager.FILE_NAME_FORMAT.format(new Date(System.currentTimeMillis()));
          // Joins the formatted time, the log file tag, the log file number and a random long with
          // underscores; the random part keeps two crashes with the same time and tag from sharing
          // a file.
          String fileName = date + "_" + Dependencies.getLogFileTag() + "_"
              + ((Number) ((SynchronizedLazy) Dependencies.logFileNumberLazy).getValue()).longValue()
              + "_" + crashLogManager.random.nextLong();
          // false opens the file for overwriting rather than appending.
          stream = new FileOutputStream(new File(directory, fileName), false);
          writer = new PrintWriter(stream);
          // the first line names the innermost cause
          Throwable rootCause = throwable;
          // Follows getCause links to the deepest throwable; for an IOException wrapped in a
          // RuntimeException, the header names the IOException.
          while (rootCause.getCause() != null) {
            rootCause = rootCause.getCause();
          }
          StackTraceElement element = rootCause.getStackTrace()[0];
          writer.append(rootCause.getClass().getName() + " in " + element.getClassName()
              + "." + element.getMethodName()).append("\n");
          // The hash is computed from the outer throwable, not from the root cause named in the
          // line above.
          writer.append(crashLogManager.computeStackHash(throwable)).append("\n");
          if (crashData != null) {
            writer.append("DB MARKER:" + crashData.token).append("\n");
            writer.append("USER ID HASH ID:" + crashData.state).append("\n");
            writer.append("SESSION ID:" + crashData.label).append("\n");
          }
          // Uses the id stored by SAVE_LAST_REQUEST_ID; before any id has been saved, the line
          // ends in null.
          writer.append("LAST REQUEST ID:"
              + Dependencies.getPreferences().getString("PREFS_LAST_REQUEST_ID", null)).append("\n");
          // The full trace, including every cause, follows the header lines.
          throwable.printStackTrace(writer);
        }
      } catch (Exception e) {
        // ignored
      } finally {
        if (writer != null) {
          writer.close();
        }
        if (stream != null) {
          try {
            stream.close();
          } catch (IOException ioe) {
            // ignored
          }
        }
        crashLogManager.lock.unlock();
      }
    } else if ("RemoteLoggerService.WRITE_TRACKING_EVENT".equals(action)) {
      extras = intent.getExtras();
      if (extras == null || !extras.containsKey("RemoteLoggerService.TRACKING_EVENT")) {
        return;
      }
      DebugReport event = (DebugReport) extras.getSerializable("RemoteLoggerService.TRACKING_EVENT");
      if (event == null) {
        return;
      }
      // initializes the event tracker
      ((SynchronizedLazy) Dependencies.eventTrackerLazy).getValue();
      String eventText = event.toString();
      FileOutputStream stream = null;
      try {
        // MODE_APPEND lets events accumulate in udclog until SEND_LOGS uploads and deletes it; the
        // pending flag is set only after the bytes are written.
        stream = App.context.openFileOutput("udclog", Context.MODE_APPEND);
        stream.write(eventText.getBytes());
        Dependencies.getPreferences().edit().putBoolean("PREFS_EVENT_REGISTRATION_PENDING", true).commit();
      } catch (IOException e) {
        // ignored
      } finally {
        if (stream != null) {
          try {
            stream.close();
          } catch (IOException ioe) {
            // ignored
          }
        }
      }
    } else {
      if ("RemoteLoggerService.SAVE_LAST_REQUEST_ID".equals(action)) {
        extras = intent.getExtras();
        if (extras == null || !extras.containsKey("RemoteLoggerService.REQUEST_ID")) {
          return;
        }
        String lastRequestId = extras.getString("RemoteLoggerService.REQUEST_ID");
        // apply saves asynchronously; the id is read back when the next crash log header is
        // written.
        Dependencies.getPreferences().edit().putString("PREFS_LAST_REQUEST_ID", lastRequestId).apply();
      }
    }
  }
}
