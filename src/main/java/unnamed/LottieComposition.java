/*
 * Holds the parsed data of one Lottie animation in public fields filled in from outside: layers,
 * precomps, images, fonts, glyphs, markers, bounds and frame range. Duration, marker and layer
 * lookups are answered from these fields. Warnings are logged and kept in a set, so each text is
 * stored once.
 */
package unnamed;

import android.graphics.Rect;

import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.utils.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LottieComposition {
    public final DownloadTracker performanceTracker = new DownloadTracker();
    public final HashSet<String> warnings = new HashSet<>();

    public Map<String, List<ChartConfig>> precomps;
    public Map<String, LottieImageAsset> images;
    /** Map of font names to fonts */
    public Map<String, Font> fonts;
    public List<Marker> markers;
    public SparseArrayCompat<GlyphKey> characters;
    public LongKeyMap<ChartConfig> layerMap;
    public List<ChartConfig> layers;
    public Rect bounds;
    public float startFrame;
    public float endFrame;
    public float frameRate;
    public boolean flag;
    public int dependencyCount = 0;

    public void addWarning(String warning) {
        Logger.warning(warning);
        warnings.add(warning);
    }

    @SuppressWarnings({"unused", "WeakerAccess"}) public float getDurationMs() {
        // Frame count divided by frame rate, in milliseconds, truncated to whole milliseconds: 100
        // frames at 30 fps gives 3333.33, returned as 3333.0.
        return (long) (getDurationFrames() / frameRate * 1000);
    }

    @SuppressWarnings("unused") public float getDurationFrames() {
        return endFrame - startFrame;
    }

    public Marker getMarker(String markerComment) {
        // Linear scan in which the first marker whose name matches, ignoring case, wins; null
        // means no match.
        int size = markers.size();
        for (int i = 0; i < size; i++) {
            Marker marker = markers.get(i);
            // A marker name may end with a carriage return that is ignored when matching.
            boolean matches = marker.name.equalsIgnoreCase(markerComment)
                    || (marker.name.endsWith("\r")
                        && marker.name.substring(0, marker.name.length() - 1).equalsIgnoreCase(markerComment));
            if (matches) {
                return marker;
            }
        }

        return null;
    }

    public ChartConfig getLayerForId(long id) {
        // Returns null when no layer has that id.
        return layerMap.getOrDefault(id, null);
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("LottieComposition:\n");
        for (ChartConfig layer : layers) {
            // Each layer's description is indented with one tab.
            sb.append(layer.describe("\t"));
        }
        return sb.toString();
    }
}
