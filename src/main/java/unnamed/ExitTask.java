package unnamed;

import android.os.Process;

/**
 * Ends the app's process; run after the home screen was left through the exit dialog.
 */
public final class ExitTask implements Runnable {

    public static final ExitTask INSTANCE = new ExitTask();

    private ExitTask() {
    }

    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}
