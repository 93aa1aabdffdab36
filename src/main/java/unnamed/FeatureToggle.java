/*
 * Feature whose support is read from FeatureFlags.enabled on each call, with a shared empty
 * adapter factory and default Options.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FeatureToggle implements Feature {

    public static final SocketAdapterHolder.SocketAdapterFactory EMPTY_SUBSCRIBER = new SocketAdapterHolder.SocketAdapterFactory(){};
    public static final Options DEFAULT_OPTIONS = new Options(null);

    @Override
    public boolean isSupported() {
        return FeatureFlags.enabled;
    }

    public static final class Options {
        public Options() {
        }

        /**
         * Takes the Kotlin default-constructor marker, ignores it and delegates to the no-argument
         * constructor.
         */
        public /* synthetic */ Options(DefaultConstructorMarker marker) {
            this();
        }
    }

}
