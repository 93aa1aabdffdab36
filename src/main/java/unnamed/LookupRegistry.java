/*
 * Resolves a MarkerWrapper to an AddressWrapper by asking the fallback delegate first and, when it
 * answers null, looking the wrapper up through two maps. The keys map translates the wrapper to a
 * MarkerWrapper2, and entries maps that to the MapMarker returned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LookupRegistry implements MarkerWrapper2.MarkerRegistry {
    public LookupRegistry(final MapHolder environment) {
        final Settings2 settings = new Settings2();
        settings.relative = false;
        primary = settings;
        fallback = new MapMarkerListener(new ArrayList<>());
        monitor = new DelayedCallbackDispatcher();
        factory = environment;
        entries = new HashMap<>();
        keys = new HashMap<>();
    }

    public AddressWrapper resolve(final MarkerWrapper lookup) {
        final AddressWrapper session = fallback.addPolyline(lookup);
        if (session != null) {
            return session;
        }
        return lookupEntry(lookup);
    }

    /**
     * Both maps start empty; an unknown lookup yields a null key, and entries.get(null) is null
     * unless a null key was stored.
     */
    public MapMarker lookupEntry(MarkerWrapper lookup) {
        MarkerWrapper2 key = keys.get(lookup);
        return entries.get(key);
    }

    public AddressWrapper currentSession;
    public final MapHolder factory;
    public MapDelegate fallback;
    public final Map<MarkerWrapper2, MapMarker> entries;
    public final Map<MarkerWrapper, MarkerWrapper2> keys;
    public final DelayedCallbackDispatcher monitor;
    public Settings2 primary;
}
