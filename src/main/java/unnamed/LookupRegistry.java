package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LookupRegistry implements CacheKey2.EntryListener {
    /**
     * Starts with an empty fallback list and empty maps, so every lookup finds nothing until
     * entries are added.
     */
    public LookupRegistry(final Environment environment) {
        final Settings2 settings = new Settings2();
        settings.relative = false;
        primary = settings;
        fallback = new ListResolver(new ArrayList<>());
        monitor = new Monitor();
        factory = environment;
        entries = new HashMap<>();
        keys = new HashMap<>();
    }

    /**
     * The fallback is asked first, and the maps are consulted only when it returns null.
     */
    public Session resolve(final Lookup lookup) {
        final Session session = fallback.addPolyline(lookup);
        if (session != null) {
            return session;
        }
        return lookupEntry(lookup);
    }

    /**
     * Two-step lookup through a key. An unmapped lookup gives a null key, and the result is then
     * whatever is stored under null, usually nothing.
     */
    public CacheEntry lookupEntry(Lookup lookup) {
        CacheKey2 key = keys.get(lookup);
        return entries.get(key);
    }

    public Session currentSession;
    public final Environment factory;
    public ResolverStrategy fallback;
    public final Map<CacheKey2, CacheEntry> entries;
    public final Map<Lookup, CacheKey2> keys;
    public final Monitor monitor;
    public Settings2 primary;
}
