package unnamed;

/**
 * A platform feature; isSupported tells whether this device has it (see AndroidPlatformTrust).
 */
public interface Feature {
    boolean isSupported();
}
