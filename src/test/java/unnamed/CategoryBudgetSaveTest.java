package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;

/**
 * F2: a category edited with its own budget limit is stored by the editor's save task, the limit
 * under the category and not marked as calculated from the bookings.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryBudgetSaveTest {

    @Test
    public void ownLimitIsStoredWithTheCategory() {
        BudgetCategoryState state = new BudgetCategoryState();
        state.category.name.setValue2("Urlaub");
        state.category.budgetLimit.budgetEnabled.setValue2(false);
        state.category.budgetLimit.limitAmount.setValue2(120.0);

        new SaveCategoryTask(state).run();

        Long id = state.category.id.getValue();
        Kategorie stored = App.get(KategorieDao.class).load(id);
        assertEquals("Urlaub", stored.getName());
        BudgetLimit limit = App.get(BudgetLimitCalculator.class).findLimit(id, 0);
        assertNotNull(limit);
        assertEquals(120.0, limit.getValue(), 0.0);
        assertNull(limit.getCalculatedOn());
        assertEquals(0, (int) state.pendingOperations.getValue2());
    }
}
