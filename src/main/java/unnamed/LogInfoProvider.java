package unnamed;

import android.os.Build;

/**
 * The device facts that go with a crash log of the database open path.
 */
public class LogInfoProvider {

    public String getInfo() {
        return "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + "), " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
