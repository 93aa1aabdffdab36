package unnamed;

/**
 * Takes the answer to the sync server's repository request (HttpResponseHandler) into a RepositoryState.
 */
public class RepositoryIdHolder implements HolderInterface {

    public final RepositoryState state;

    public RepositoryIdHolder(RepositoryState state) {
        this.state = state;
    }
}
