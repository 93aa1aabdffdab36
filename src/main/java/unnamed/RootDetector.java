/*
 * Collects four root indicators for one analytics event. RootCheckTask tests whether "su" can be
 * started, whether the output of "id" mentions root, whether a fixed system APK exists and whether
 * the build tags include test-keys, in that order. The result is a four-character bit string that
 * is computed once per RootDetector under its lock and cached in a volatile field. exec starts
 * processes and schedules each one to be destroyed later on the app handler.
 */
package unnamed;

import android.os.Build;
import android.os.SystemClock;

import de.welnezo.finanzassistent.core.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RootDetector
{
    /**
     * Null until the first check finishes; afterwards every task reuses it without running any
     * commands.
     */
    public volatile String cachedResult = null;
    public Lock lock = new ReentrantLock();

    public boolean hasRootUid()
    {
        // Lines are joined without separators, so "root" is found anywhere in the whole output.
        StringBuilder output = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream process = exec("id");
            reader = new BufferedReader(new InputStreamReader(process));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line);
            }
        } catch (IOException e) {
                // ignore
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    // ignore
                }
            }
        }

        return output.toString().contains("root");
    }

    /**
     * Returns the process's standard output; IOException comes from start, for example when the
     * command cannot be found.
     */
    public InputStream exec(String... cmd) throws IOException {
        long timeStart = SystemClock.uptimeMillis();
            Process process = new ProcessBuilder(cmd).start();

            final ProcessDestroyer destroyer = new ProcessDestroyer(process);

            // kill the process if it is still running after three seconds
            App.handler.postDelayed(new ExecutorRunnable(destroyer), 3000L);

        // The caller reads this stream; the delayed destroyer also ends a read that would
        // otherwise block.
        return process.getInputStream();
    }

    public final char toBitChar(boolean value) {
        return value ? '1' : '0';
    }

    public static class RootCheckTask implements Runnable {
        @Override
        public void run() {
            EventTracker tracker = EventTracker.getInstance();
            RootDetector mMe = App.get(RootDetector.class);

            // Version prefix; the event value is this prefix followed by the four bits.
            StringBuilder result = new StringBuilder("Android_V0.1,");

            // The lock keeps two tasks from running the checks at the same time; the second waits
            // and then reuses the cached result.
            mMe.lock.lock();

            try {
                if (mMe.cachedResult == null) {
                    long t0 = SystemClock.uptimeMillis();
                    StringBuilder bits = new StringBuilder(4);
                    boolean suBin = false;
                    try {
                        // Only whether the process starts matters; its output is never read, and a
                        // start failure leaves the bit at 0.
                        mMe.exec("su", "-v");
                        suBin = true;
                    } catch (IOException e) {
                        // ignore
                    }

                    // Bit order is su, id, APK, test-keys: for example su starting and test-keys
                    // present with the other two false gives "1001" and the event value
                    // "Android_V0.1,1001".
                    bits.append(mMe.toBitChar(suBin));
                    bits.append(mMe.toBitChar(mMe.hasRootUid()));

                    File superUserApk = new File("/system/app/Superuser.apk");
                    bits.append(mMe.toBitChar(superUserApk.exists()));
                    bits.append(mMe.toBitChar(Build.TAGS != null && Build.TAGS.contains("test-keys")));

                    mMe.cachedResult = bits.toString();
                }
            } finally {
                mMe.lock.unlock();
            }

            result.append(mMe.cachedResult);
            tracker.trackEvent("RootingDetection", result.toString());
        }
    }

    /**
     * Runnable that ends a process started by exec.
     */
    public static class ProcessDestroyer implements Runnable {

        public final Process mProcess;

        public ProcessDestroyer(Process process) {
            mProcess = process;
        }

        @Override
        public void run() {
            mProcess.destroy();
        }
    }
}
