/*
 * Looks up categories, subcategories and budget limits. The constructor resolves all four
 * collaborators once from the App registry, and each lookup method then hands off to one of them:
 * a DAO, the category helper or the limit calculator.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;

import java.util.List;

/**
 * Categories and budget limits.
 */
public class CategoryRepository implements CategoryStore {
    public final KategorieDao kategorieDao;
    public final BudgetLimitDao budgetLimitDao;
    public final CategoryHelper transactionDao;
    public final BudgetLimitCalculator budgetService;

    public CategoryRepository() {
        this.kategorieDao = App.get(KategorieDao.class);
        this.budgetLimitDao = App.get(BudgetLimitDao.class);
        this.transactionDao = App.get(CategoryHelper.class);
        this.budgetService = App.get(BudgetLimitCalculator.class);
    }

    @Override
    public Kategorie findCategoryByObjectId(String objectId) {
        // Returns at most one category. With limit(1), greenDAO's unique() yields null when no
        // category has this object id.
        return kategorieDao.queryBuilder().where(KategorieDao.Properties.ObjectId.eq(objectId)).limit(1).unique();
    }

    @Override
    public BudgetLimit findNegatedBudgetLimit(Kategorie kategorie) {
        // For category id 7, the lookup below asks for limit -7, while findBudgetLimit asks for 7.
        // Both pass 0 as the second argument.
        final Long id = kategorie.getId();
        // A category that has not been saved yet has a null id, and both limit lookups then return
        // null without calling the calculator.
        if (id != null) {
            // Limits of this kind are stored under the negated category id
            return budgetService.findLimit(-id, 0);
        }
        return null;
    }

    @Override
    public BudgetLimit findBudgetLimitForCategory(Kategorie kategorie) {
        return findBudgetLimit(kategorie);
    }

    @Override
    public Kategorie loadCategory(Long categoryId) {
        return kategorieDao.load(categoryId);
    }

    @Override
    public List<Kategorie> findTransactions(Kategorie kategorie) {
        // Returns the category's subcategories from the helper and passes false as its second
        // argument.
        return transactionDao.getSubCategories(kategorie.getId(), false);
    }

    private BudgetLimit findBudgetLimit(Kategorie kategorie) {
        BudgetLimit budgetLimit = null;

        final Long id = kategorie.getId();
        if (id != null) {
            budgetLimit = budgetService.findLimit(id, 0);
        }

        return budgetLimit;
    }
}
