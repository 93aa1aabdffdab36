package unnamed;

/**
 * Host and credentials of the outside redeem service (settings apple.host, apple.key,
 * apple.uniqueId; empty when not set).
 */
public class AppleMusicEnv {

    public static class Companion {
        public static final AppleMusicEnv current = new AppleMusicEnv(EndpointConfig.Companion.current);
    }

    public final String host;
    public final String key;
    public final String uniqueId;

    public AppleMusicEnv(EndpointConfig config) {
        this.host = config.get("apple.host");
        this.key = config.get("apple.key");
        this.uniqueId = config.get("apple.uniqueId");
    }
}
