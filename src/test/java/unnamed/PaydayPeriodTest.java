package unnamed;

import static org.junit.Assert.assertEquals;

import de.welnezo.finanzassistent.core.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payday set on the profile screen moves the cockpit's report period to PROFILE and back. */
@RunWith(RobolectricTestRunner.class)
public class PaydayPeriodTest {

    private CategoryHelper helper;
    private final DayOfMonthStore store = new DayOfMonthStore();

    @Before
    public void setUp() {
        try {
            helper = App.get(CategoryHelper.class);
        } catch (IllegalStateException notRegistered) {
            helper = new CategoryHelper();
            App.register(CategoryHelper.class, helper);
        }
    }

    @Test
    public void paydaySwitchesMonthToProfileAndClearingSwitchesBack() {
        helper.saveRangePreference(ReportPeriod.MONTH);

        store.setDayOfMonth(15);
        assertEquals(15, DateFormatter.getStoredDayOfMonth());
        assertEquals(ReportPeriod.PROFILE, helper.loadRangePreference());

        store.clearDayOfMonth();
        assertEquals(0, DateFormatter.getStoredDayOfMonth());
        assertEquals(ReportPeriod.MONTH, helper.loadRangePreference());
    }

    @Test
    public void paydayKeepsAChosenYearPeriod() {
        helper.saveRangePreference(ReportPeriod.YEAR);
        store.setDayOfMonth(1);
        assertEquals(ReportPeriod.YEAR, helper.loadRangePreference());
    }
}
