/*
 * Models device connection states as nested subclasses of one abstract type that carries a text
 * field. DeviceSelected holds the device name, and ErrorState and InfoState hold a message.
 * NoDevice, Connecting, Searching and Disconnected pass an empty string and offer a shared
 * INSTANCE, though their public constructors still allow more instances.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DeviceStatus {
    public final String text;

    /**
     * The marker argument is ignored, and each subclass passes null for it.
     */
    public DeviceStatus(String text, DefaultConstructorMarker marker) {
        this.text = text;
    }

    public static final class DeviceSelected extends DeviceStatus {
        public DeviceSelected(String deviceName) { super(deviceName, null); }
    }

    public static final class NoDevice extends DeviceStatus {
        /**
         * Equality is by identity, as no subclass overrides equals, so a NoDevice created with new
         * does not equal INSTANCE.
         */
        public static final NoDevice INSTANCE = new NoDevice();

        public NoDevice() {
            super("", null);
        }
    }

    public final static class Connecting extends DeviceStatus {
        public static final Connecting INSTANCE = new Connecting();

        public Connecting() { super("", null); }
    }

    public static final class Searching extends DeviceStatus {
        public static final Searching INSTANCE = new Searching();

        public Searching() { super("", null); }
    }

    public static final class ErrorState extends DeviceStatus {
        public ErrorState(String msg) { super(msg, null); }
    }

    public static final class InfoState extends DeviceStatus {
        public InfoState(String msg) { super(msg, null); }
    }

    public static final class Disconnected extends DeviceStatus {
        public static final Disconnected INSTANCE = new Disconnected();

        public Disconnected() { super("", null); }
    }
}
