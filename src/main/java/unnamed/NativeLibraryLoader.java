package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library by name. With force set, a library the system loader cannot find is
 * loaded straight from the app's native library directory.
 */
public class NativeLibraryLoader {

    public boolean force;

    public void loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            if (!force) {
                throw e;
            }
            File file = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(name));
            System.load(file.getAbsolutePath());
        }
    }
}
