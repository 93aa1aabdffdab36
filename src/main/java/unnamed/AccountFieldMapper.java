package unnamed;

/**
 * The context a KontoMapper maps with: the lookup of third-party accounts.
 */
public class AccountFieldMapper implements KontoMapper.MapperContext {
    public final ThirdPartyAccountLookup lookup;

    public AccountFieldMapper(ThirdPartyAccountLookup lookup) {
        this.lookup = lookup;
    }
}
