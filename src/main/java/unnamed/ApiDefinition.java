package unnamed;

/**
 * Describes one client API of the services library: its name, the builder of its client and the
 * key under which the client is kept. O is the type of the options the API takes.
 */
public final class ApiDefinition<O extends ApiDefinition.Options> {
    public final String name;
    public final ClientBuilder<?, O> builder;
    public final ClientKey<?> key;

    public ApiDefinition(String name, ClientBuilder<?, O> builder, ClientKey<?> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    /** The options an API is used with. */
    public interface Options {
    }

    /** A connected client of an API. */
    public interface Client {
    }

    /** Identifies the client of one API; compared by identity. */
    public static final class ClientKey<C extends Client> {
    }

    /** Builds the client T of an API that takes options O. */
    public abstract static class ClientBuilder<T, O> {
    }
}
