/*
 * A Feature whose isSupported result is the static FeatureFlags.featureMonitoring flag; it also
 * exposes a shared Defaults object and an empty SocketAdapterFactory.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

public final class ConfigProvider2
        implements Feature {
    public static final ConfigProvider2.Defaults defaults = new ConfigProvider2.Defaults((DefaultConstructorMarker) null);
    public static final SocketAdapterHolder.SocketAdapterFactory NO_OP_LISTENER = new SocketAdapterHolder.SocketAdapterFactory() {
    };

    @Override
    public boolean isSupported() {
        // This throws NullPointerException when FeatureFlags.instance is unset, even though the
        // flag read after it is static.
        Objects.requireNonNull(FeatureFlags.instance);
        return FeatureFlags.featureMonitoring;
    }

    public static final class Defaults {
        public Defaults() {
        }

        public Defaults(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
