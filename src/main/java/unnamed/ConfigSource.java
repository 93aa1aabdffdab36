package unnamed;

/**
 * Something that holds the configuration of a client.
 */
public interface ConfigSource {
}
