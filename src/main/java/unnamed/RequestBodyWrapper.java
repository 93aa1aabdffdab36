package unnamed;

/**
 * Holds the body that PinnedHttpTransport writes after connecting.
 */
public class RequestBodyWrapper {
    public final ExportableContent body;

    public RequestBodyWrapper(ExportableContent body) {
        this.body = body;
    }
}
