package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tapping a forecast group shows its entries right below it, and tapping it again hides them. */
@RunWith(RobolectricTestRunner.class)
public class ForecastExpandTest {

    @Test
    public void groupOpensAndClosesBelowItself() {
        ForecastAdapter adapter = new ForecastAdapter();
        TitledItem rent = new TitledItem("Rent", -700.0, false);
        TitledItem phone = new TitledItem("Phone", -30.0, true);
        ForecastRecord balance = new ForecastRecord(ForecastType.Balance.INSTANCE, 1000.0, null, null, false);
        ForecastRecord expenses = new ForecastRecord(ForecastType.Expenditure.INSTANCE, -730.0, Arrays.asList(rent, phone), null, false);
        ForecastRecord income = new ForecastRecord(ForecastType.Income.INSTANCE, 2000.0, null, null, false);
        adapter.items.addAll(Arrays.asList(balance, expenses, income));

        new ExpandItemClickListener(adapter, expenses, 1).onClick(null);
        assertTrue(expenses.closed);
        assertEquals(Arrays.asList(balance, expenses, rent, phone, income), adapter.items);
        assertEquals(2, adapter.getItemViewType(2));
        assertEquals(1, adapter.getItemViewType(1));

        new ExpandItemClickListener(adapter, expenses, 1).onClick(null);
        assertFalse(expenses.closed);
        assertEquals(3, adapter.getItemCount());
        assertSame(income, adapter.items.get(2));
    }
}
