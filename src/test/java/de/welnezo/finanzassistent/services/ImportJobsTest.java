package de.welnezo.finanzassistent.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.recurring.proposals.RuleProposalService;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.Umsatz;
import unnamed.BudgetLimitCalculator;
import unnamed.DateUtils2;
import unnamed.TaskExecutor3;
import unnamed.TransactionsResponse;

/**
 * The import's local jobs on the app's own database: bookings from the bank server are stored
 * once, categorised by the shipped rules, feed the budget limit of their category, and repeated
 * payments to one contact give a recurring-rule proposal.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportJobsTest {

    private DaoSession session;
    private Konto konto;

    @Before
    public void setUp() throws Exception {
        // App has opened the database and registered its DAOs and the jobs' helpers.
        session = App.get(DaoSession.class);
        App.register(TaskExecutor3.class, Runnable::run);

        konto = new Konto();
        konto.setKontoNr("1234567890");
        konto.setIsAktiv(true);
        session.getKontoDao().insert(konto);
    }

    private TransactionsResponse response(String transactions) throws Exception {
        return App.get(ObjectMapper.class).readValue(
                "{\"status\":{\"code\":\"0\"},\"startDate\":\"01.03.2024\",\"transactions\":[" + transactions + "]}",
                TransactionsResponse.class);
    }

    private static String booking(String details, double amount, long day) {
        return "{\"amount\":" + amount + ",\"bookingDetails\":\"" + details + "\",\"bookingDate\":" + day + "}";
    }

    @Test
    public void refreshAddsOnlyNewBookingsAndCategorisesThem() throws Exception {
        long march2 = 1709337600000L;
        AccountSyncService service = App.get(AccountSyncService.class);
        service.importUmsaetze(response(booking("Miete Maerz", -750.0, march2)), konto, new Date(), false, 1);
        service.importUmsaetze(response(booking("Miete Maerz", -750.0, march2) + ","
                + booking("Gehalt Maerz", 2500.0, march2 + 86400000L)), konto, new Date(), false, 2);

        List<Umsatz> stored = session.getUmsatzDao().loadAll();
        assertEquals(2, stored.size());
        for (Umsatz umsatz : stored) {
            assertNotNull(umsatz.getKategorie());
            assertEquals(umsatz.getBetrag() < 0 ? "Miete" : "Gehalt", umsatz.getKategorie().getName());
        }
    }

    @Test
    public void budgetLimitIsTheRoundedMedianOfPastMonths() {
        Kategorie kategorie = new Kategorie();
        kategorie.setName("Lebensmittel");
        session.getKategorieDao().insert(kategorie);
        // The median, 178 (or 180 in the first days of a month, while last month is not complete yet), rounds to 180.
        double[] spent = {-176.0, -180.0, -120.0, -240.0};
        for (int i = 0; i < spent.length; i++) {
            // At noon on the 1st in the app's zone, so that the first month counts in full.
            Calendar day = Calendar.getInstance(DateUtils2.calendarZone);
            day.add(Calendar.MONTH, -(i + 1));
            day.set(Calendar.DAY_OF_MONTH, 1);
            day.set(Calendar.HOUR_OF_DAY, 12);
            Umsatz umsatz = new Umsatz();
            umsatz.setKontoId(konto.getId());
            umsatz.setBetrag(spent[i]);
            umsatz.setBuchungstag(day.getTime());
            umsatz.setKategorieId(kategorie.getId());
            session.getUmsatzDao().insert(umsatz);
        }

        assertEquals(180.0, new BudgetLimitCalculator().calculateLimit(kategorie.getId(), false).getValue(), 0.0);
    }

    @Test
    public void repeatedPaymentsToOneContactGiveARuleProposal() {
        Bankkontakt vermieter = new Bankkontakt();
        vermieter.setName("Vermieter");
        vermieter.setIban("DE02120300000000202051");
        session.getBankkontaktDao().insert(vermieter);
        for (int i = 0; i < 4; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.MONTH, -i);
            day.set(Calendar.DAY_OF_MONTH, 1);
            Umsatz umsatz = new Umsatz();
            umsatz.setKontoId(konto.getId());
            umsatz.setBetrag(-750.0);
            umsatz.setBuchungstag(day.getTime());
            umsatz.setBankkontaktId(vermieter.getId());
            session.getUmsatzDao().insert(umsatz);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RuleProposalService.class)
                .putExtra("extraMode", 1)
                .putExtra("extraAccountsIdSet", new long[]{konto.getId()});
        Robolectric.buildIntentService(RuleProposalService.class, intent).create().get().onHandleIntent(intent);

        assertEquals(1, session.getRecurringTxRuleProposalDao().count());
    }
}
