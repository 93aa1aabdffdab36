/*
 * Immutable holder for an enum setting's key, its enum class and its default constant. All three
 * are checked for null on construction, so a null argument fails at once.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class EnumPreference<T extends Enum<T>> {
    public final String key;
    public final Class<T> clazz;
    public final T defaultValue;

    public EnumPreference(String key, Class<T> clazz, T defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        this.key = key;
        this.clazz = clazz;
        this.defaultValue = defaultValue;
    }
}
