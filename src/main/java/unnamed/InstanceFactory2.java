/*
 * Exposes one shared default InstanceFactory2, a MarkerImpl built when the interface is
 * initialized. createDefault constructs a Marker and discards it, then returns a new MarkerImpl,
 * which declares no members of its own.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public interface InstanceFactory2 {
    public static final InstanceFactory2 Marker = createDefault();

    static InstanceFactory2 createDefault() {
        new Marker((DefaultConstructorMarker) null);
        return new Marker.MarkerImpl();
    }

    public static final class Marker {
        public Marker() {
        }

        public Marker(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final class MarkerImpl implements InstanceFactory2 {
        }
    }
}
