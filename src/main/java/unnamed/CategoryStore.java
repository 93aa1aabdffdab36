package unnamed;

import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.Kategorie;

import java.util.List;

/**
 * The categories and budget limits that the sync reads; CategoryRepository holds them.
 */
public interface CategoryStore {
    Kategorie findCategoryByObjectId(String objectId);

    BudgetLimit findNegatedBudgetLimit(Kategorie kategorie);

    BudgetLimit findBudgetLimitForCategory(Kategorie kategorie);

    Kategorie loadCategory(Long categoryId);

    List<Kategorie> findTransactions(Kategorie kategorie);
}
