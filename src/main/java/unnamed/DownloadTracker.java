/*
 * Holds shared download state: ScaleSpec entries keyed by string, progress listeners, and a
 * running flag.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DownloadTracker {

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public final Map<String, ScaleSpec> cache = new HashMap();
    public final Set<ProgressListener> listeners = new HashArraySet();
    public boolean running = false;
}
