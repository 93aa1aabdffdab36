package unnamed;

import de.welnezo.finanzassistent.core.App;

import java.io.File;

/**
 * Deletes what the app keeps in its cache directory (downloaded images, temporary exports).
 */
public class CacheClearer {

    public void clear() {
        File[] files = App.instance.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
