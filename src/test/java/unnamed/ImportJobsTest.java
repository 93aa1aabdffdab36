package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.login.InitialLoginImportActivity;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.start.Start;

/**
 * The import from the log-in at the stand-in bank server (user 2222222222): a refresh of the
 * bookings list stores only the booking that is new at the server, categorised by the shipped
 * rules; a booking moved to another category recomputes the budget limit; a cancelled import
 * stores no bookings; leaving the app during the first import.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ImportJobsTest {

    static final UserId USER = new UserId("2222222222", UserId.UserIdType.ACCOUNT_NR);

    /** An import that a test started ends before the next test (its thread would write into that test's app). */
    @After
    public void importEnds() throws Exception {
        StandInHome.awaitNoImport();
    }

    private static List<Umsatz> stored() {
        return App.get(UmsatzDao.class).loadAll();
    }

    @Test
    public void refreshStoresOnlyTheNewBookingCategorisedByTheRules() throws Exception {
        Start start = StandInHome.menu(StandInHome.loggedIn(USER, "22222"), R.string.side_menu_transactions);
        int before = stored().size();

        String details = "Miete Januar " + System.currentTimeMillis();
        StandInHome.bookAtTheServer(USER, "DE66100100102222222222", details, "65.00");
        StandInHome.pull(start);
        start.waitFor(1000);
        StandInHome.awaitImportEnd(start);
        assertEquals(before + 1, stored().size());
        Umsatz rent = App.get(UmsatzDao.class).queryBuilder().where(UmsatzDao.Properties.Buchungsdetails.eq(details)).unique();
        assertNotNull(rent.getKategorie());
        assertEquals("Miete", rent.getKategorie().getName());

        StandInHome.pull(start);
        start.waitFor(1000);
        StandInHome.awaitImportEnd(start);
        assertEquals(before + 1, stored().size());
    }

    private static List<BudgetLimit> limits(Kategorie category) {
        return App.get(BudgetLimitDao.class).queryBuilder().where(BudgetLimitDao.Properties.Type.eq(0),
                BudgetLimitDao.Properties.ExternalId.eq(category.getId())).list();
    }

    @Test
    public void bookingMovedToAnotherCategoryRecomputesTheLimit() throws Exception {
        Start start = StandInHome.loggedIn(USER, "22222");
        Kategorie food = App.get(KategorieDao.class).queryBuilder().where(KategorieDao.Properties.Name.eq("Lebensmittel")).unique();
        Konto giro = App.get(AccountRepository.class).findByKontoNr(USER.userId);
        // Four past months of shopping, on the 1st at noon in the app's zone: the limit is the
        // rounded median of the months' sums (the last month counts only once it is over for 3 days).
        double[] spent = {-100.0, -200.0, -100.0, -200.0};
        String[] shops = {"Supermarkt Nord", "Supermarkt Sued", "Supermarkt West", "Supermarkt Ost"};
        for (int month = 1; month <= spent.length; month++) {
            Calendar day = Calendar.getInstance(DateUtils2.calendarZone);
            day.add(Calendar.MONTH, -month);
            day.set(Calendar.DAY_OF_MONTH, 1);
            day.set(Calendar.HOUR_OF_DAY, 12);
            Umsatz umsatz = new Umsatz();
            umsatz.setKontoId(giro.getId());
            umsatz.setBetrag(spent[month - 1]);
            umsatz.setBuchungstag(day.getTime());
            umsatz.setBuchungsdetails(shops[month - 1]);
            umsatz.setKategorieId(food.getId());
            App.get(UmsatzDao.class).insert(umsatz);
        }
        BudgetLimitCalculator limits = App.get(BudgetLimitCalculator.class);

        // The second month's shopping was fuel: the food months' sums are then 200, 100 and 0, and 100 while the last counts.
        StandInHome.menu(start, R.string.side_menu_transactions);
        start.run("click:search_button; type:search_src_text=Sued; wait:2000; tap:Supermarkt Sued; click:singleBookingfragment_categoryRow; wait:500; tap:Tanken; wait:3000");
        BudgetLimit limit = limits.findLimit(food.getId(), 0);
        for (int i = 0; i < 300 && (limit == null || limit.getValue() != 100.0); i++) {
            start.waitFor(100);
            limit = limits.findLimit(food.getId(), 0);
        }
        assertNotNull(limit);
        assertNotNull(limit.getCalculatedOn());
        assertEquals(100.0, limit.getValue(), 0.0);

        // Calculated a day ago, the limit is outdated: moving the booking on to Miete recalculates it in its own row,
        // which stays the category's one row (read from the table: findLimit deletes all but the newest).
        Calendar yesterday = Calendar.getInstance(DateUtils2.calendarZone);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        limit.setCalculatedOn(yesterday.getTime());
        App.get(BudgetLimitDao.class).update(limit);
        start.run("click:singleBookingfragment_categoryRow; wait:500; tap:Miete; wait:3000");
        start.until(() -> limits(food).stream().anyMatch(l -> l.getCalculatedOn().after(yesterday.getTime())), 30000);
        start.waitFor(1000);
        List<BudgetLimit> rows = limits(food);
        assertEquals(1, rows.size());
        assertEquals(limit.getId(), rows.get(0).getId());
        assertTrue(rows.get(0).getCalculatedOn().after(yesterday.getTime()));
    }

    /** A user who leaves the app during the first import and comes back after its end gets the home screen. */
    @Test
    public void importScreenLeftDuringTheImportOpensHomeOnReturn() throws Exception {
        Start start = StandInHome.submitLogin(StandInHome.USER.userId, "12345");
        start.until(() -> start.top() instanceof InitialLoginImportActivity, 30000);
        start.run("home");
        StandInHome.awaitImportEnd(start);
        start.run("resume");
        assertTrue(start.top() instanceof HomeActivity);
    }

    /** The job that follows an account's transaction load (ImportTask on a SaveStep) stores nothing once the import is cancelled. */
    @Test
    public void cancelledImportStoresOnlyTheStatus() throws Exception {
        App.register(TaskExecutor3.class, Runnable::run);
        Konto konto = new Konto();
        konto.setKontoNr("1234567890");
        konto.setIsAktiv(true);
        konto.setStatus("error:timeout");
        App.get(de.welnezo.finanzassistent.model.KontoDao.class).insert(konto);
        List<Boolean> cancelled = Arrays.asList(true, false);
        for (boolean cancel : cancelled) {
            Intent intent = new Intent().putExtra(DataImportService.USER_ID_KEY, new UserId("user", UserId.UserIdType.POSTBANK_ID));
            de.welnezo.finanzassistent.services.ImportTask task = new de.welnezo.finanzassistent.services.ImportTask(
                    Robolectric.buildService(DataImportService.class).get(), intent);
            SaveStep step = new SaveStep(task, konto, null);
            step.status = konto.getStatus();
            step.currentTask = task.registerListener(
                    App.get(LoginSessionManager2.class).new TransactionsRequest(step.userId, konto, null, true));
            step.currentTask.result = App.get(ObjectMapper.class).readValue(
                    "{\"status\":{\"code\":\"0\"},\"startDate\":\"01.03.2024\",\"transactions\":"
                            + "[{\"amount\":-750.0,\"bookingDetails\":\"Miete\",\"bookingDate\":1709337600000}]}",
                    TransactionsResponse.class);
            task.cancelled = cancel;
            new ImportTask(step, step.task).run();
            assertEquals(cancel ? 0 : 1, stored().size());
            assertFalse(cancel && !"error:timeout".equals(App.get(de.welnezo.finanzassistent.model.KontoDao.class).load(konto.getId()).getStatus()));
        }
    }
}
