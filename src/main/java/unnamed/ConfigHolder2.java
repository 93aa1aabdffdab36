/*
 * Keeps the RemoteServiceClient passed to the constructor in a public field.
 */
package unnamed;

/**
 * Holds a {@link RemoteServiceClient}.
 */
public class ConfigHolder2 implements ConfigSource {
    public RemoteServiceClient config;

    public ConfigHolder2( RemoteServiceClient config )
    {
        this.config = config;
    }
}
