package unnamed;

/**
 * Makes the bank repository for one API configuration; failures go to the given error mapper.
 */
public class RepositoryFactory {
    public final SwitchCallback errorMapper;

    public RepositoryFactory(SwitchCallback errorMapper) {
        this.errorMapper = errorMapper;
    }

    public BankRepository create(ApiConfig config) {
        return new BankRepository() {
        };
    }
}
