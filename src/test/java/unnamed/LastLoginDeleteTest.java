package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * Deleting the only login (stand-in user 7000000002) from Konten leaves no account, and the budget limits that the
 * deletion has recalculated in the background find no current account without failing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LastLoginDeleteTest {

    @Test
    public void deletingTheLastLoginLeavesTheAppRunning() throws Exception {
        Start start = StandInHome.loggedIn(new UserId("7000000002", UserId.UserIdType.ACCOUNT_NR), "70002");
        StandInHome.menu(start, R.string.side_menu_accounts);
        // what fails on a background thread from here on
        List<Throwable> failures = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        try {
            StandInHome.rowMenu(start, StandInHome.row(start, "Girokonto"), R.string.account_menu_delete);
            start.run("type:password=70002; click:confirm_delete");
            start.until(() -> App.get(KontoDao.class).count() == 0, 30000);
            StandInHome.awaitImportEnd(start);
            start.waitFor(2000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(0, App.get(KontoDao.class).count());
        assertTrue(failures.toString(), failures.isEmpty());
    }

    @Test
    public void withoutAccountsThereAreNoBudgetPeriods() {
        assertTrue(App.get(BudgetLimitCalculator.class).getPeriods(1).isEmpty());
    }
}
