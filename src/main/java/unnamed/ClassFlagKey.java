/*
 * Value key that pairs a Class with a boolean flag for hash-based lookups; the ConfigSource
 * constructor argument is not kept.
 */
package unnamed;

public class ClassFlagKey {
    public final Class<?> type;
    public final boolean enabled;

    public ClassFlagKey(Class type, boolean enabled, ConfigSource configSource) {
        this.type = type;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ClassFlagKey) {
            ClassFlagKey key = (ClassFlagKey) obj;
            return key.type.equals(this.type) && key.enabled == this.enabled;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the class hash with the multiplier 1000003, then XORs in the flag hash, which is
        // 1231 for true and 1237 for false.
        return ((this.type.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(this.enabled).hashCode();
    }
}
