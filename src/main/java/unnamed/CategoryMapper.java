package unnamed;

import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.Kategorie;

/**
 * Turns a local Kategorie into the Category the sync sends: the icon by its key, the parent by its
 * object id, and the budget limit (stored under the category id) and accumulated budget limit
 * (under the negated id).
 */
public class CategoryMapper {
    public final CategoryIdLookup parentLookup;
    public final Listener listener;

    public CategoryMapper(CategoryIdLookup parentLookup, Listener listener) {
        this.parentLookup = parentLookup;
        this.listener = listener;
    }

    /** A null category maps to null. */
    public Category toCategory(Kategorie kategorie) {
        if (kategorie == null) {
            return null;
        }
        // The listener must be a ListenerBinder, or this cast throws ClassCastException.
        CategoryStore limits = ((ListenerBinder) listener).source;
        BudgetLimit budgetLimit = limits.findBudgetLimitForCategory(kategorie);
        BudgetLimit accumulated = limits.findNegatedBudgetLimit(kategorie);
        return new Category(
                CategoryIcon.fromCode(kategorie.getIcon()).key,
                kategorie.getName(),
                kategorie.getSystemCategory(),
                parentLookup.resolveName(kategorie.getOberKategorieId(), null),
                budgetLimit != null ? AmountFormatter.toBigDecimal(budgetLimit.getValue()) : null,
                accumulated != null ? AmountFormatter.toBigDecimal(accumulated.getValue()) : null);
    }

    /** The source of the budget limits a mapped category carries. */
    public interface Listener {
    }
}
