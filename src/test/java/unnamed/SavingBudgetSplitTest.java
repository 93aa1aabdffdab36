package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.SavingTarget;
import de.welnezo.finanzassistent.model.SavingTargetDao;

/**
 * H3 and H2: splitting the saving budget moves the targets' saved amounts to the chosen split, and
 * closing a target keeps its saved amount.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingBudgetSplitTest {

    private long targetId;

    @Before
    public void setUp() {
        DaoSession session = App.get(DaoSession.class);
        SavingTarget target = new SavingTarget();
        target.setName("Urlaub");
        target.setStatus(0);
        target.setTargetAmount(1000.0);
        session.getSavingTargetDao().insert(target);
        targetId = target.getId();
    }

    @Test
    public void splitSetsTheSavedAmountAndClosingKeepsIt() {
        BudgetModel model = new BudgetModel();
        BudgetModel.Row row = new BudgetModel.Row();
        row.id.setValue2(targetId);
        row.projectedAmount.setValue2(300.0);
        model.rows.add(row);
        new BudgetSaveTask(model).run();
        SavingTargetCalculator calculator = App.get(SavingTargetCalculator.class);
        assertEquals(300.0, calculator.getSavedAmount(targetId).doubleValue(), 0.001);

        row.projectedAmount.setValue2(250.0);
        new BudgetSaveTask(model).run();
        assertEquals(250.0, calculator.getSavedAmount(targetId).doubleValue(), 0.001);

        new CloseSavingTargetTask(calculator, "close", targetId).run();
        assertEquals(1, (int) App.get(SavingTargetDao.class).load(targetId).getStatus());
        assertEquals(250.0, calculator.getSavedAmount(targetId).doubleValue(), 0.001);
    }
}
