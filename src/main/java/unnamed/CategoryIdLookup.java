package unnamed;

import de.welnezo.finanzassistent.model.Kategorie;

public class CategoryIdLookup implements LookupResolver.CategoryLookup, TransactionModelFactory.CategoryResolver {
    public final CategoryStore store;

    public CategoryIdLookup(CategoryStore store) {
        this.store = store;
    }

    @Override
    public Long resolveId(String objectId) {
        Kategorie kategorie = objectId != null ? store.findCategoryByObjectId(objectId) : null;
        return kategorie != null ? kategorie.getId() : null;
    }

    /**
     * The object id that a sent transaction names its category by. An attached category is used as
     * is; otherwise it is loaded by its local id.
     */
    public String resolveName(Long kategorieId, Kategorie kategorie) {
        if (kategorie == null && kategorieId != null) {
            kategorie = store.loadCategory(kategorieId);
        }
        return kategorie != null ? kategorie.getObjectId() : null;
    }
}
