package unnamed;

/**
 * Marks a configured client: PinnedHttpTransport adds the default headers only when App holds one.
 */
public class ClientConfig {
}
