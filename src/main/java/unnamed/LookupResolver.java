package unnamed;

/**
 * The id lookups a received transaction goes through: each turns the object id of a related record
 * into its local id.
 */
public class LookupResolver {
    public final IdLookup transactionLookup;
    public final IdLookup accountLookup;
    public final IdLookup bankContactLookup;
    public final CategoryLookup categoryLookup;
    public final RuleLookup ruleLookup;

    public LookupResolver(IdLookup transactionLookup, IdLookup accountLookup, IdLookup bankContactLookup,
                          CategoryLookup categoryLookup, RuleLookup ruleLookup) {
        this.transactionLookup = transactionLookup;
        this.accountLookup = accountLookup;
        this.bankContactLookup = bankContactLookup;
        this.categoryLookup = categoryLookup;
        this.ruleLookup = ruleLookup;
    }

    /** The local id of the record with the given object id, or null. */
    public interface IdLookup {
        Long resolveId(String objectId);
    }

    public interface CategoryLookup extends IdLookup {
    }

    public interface RuleLookup extends IdLookup {
    }
}
