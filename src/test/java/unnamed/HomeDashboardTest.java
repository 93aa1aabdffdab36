package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.start.Start;

/**
 * The home screen after the first log-in from the launcher: it loads again when the import ends and shows the
 * account card and the feed of bookings; a pull refreshes the accounts at the bank, and the card and the feed show
 * what it imported; the card's forecast line opens the forecast, which covers the card's period, from the payday on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class HomeDashboardTest {

    @Test
    public void showsTheAccountCardAndTheBookingsOnceTheImportHasEnded() throws Exception {
        Start start = StandInHome.loggedIn(StandInHome.USER, "12345");
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(-579.60) + "  #text_amount")
                && start.screenTexts().contains(AmountFormatter.formatEuro(1520.40) + "  #account_balance"), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains(AmountFormatter.formatEuro(1520.40) + "  #account_balance"));
        assertTrue(texts.contains("Haus Verwaltung  #header"));
        assertTrue(texts.contains(AmountFormatter.formatEuro(-579.60) + "  #text_amount"));
    }

    @Test
    public void pullRefreshesTheAccountsAtTheBank() throws Exception {
        UserId user = new UserId("7000000002", UserId.UserIdType.ACCOUNT_NR);
        Start start = StandInHome.loggedIn(user, "70002");
        double before = App.get(AccountRepository.class).findByKontoNr("7000000002").getSaldo();
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(before) + "  #account_balance"), 30000);
        StandInHome.bookAtTheServer(user, "DE17100100107000000002", "Einkauf", "25.50");

        start.run("pull:dashboard_feed");
        StandInHome.awaitImportEnd(start);
        // the card and the feed show what this one pull imported
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(before - 25.50) + "  #account_balance")
                && start.screenTexts().contains(AmountFormatter.formatEuro(-25.50) + "  #text_amount"), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains(AmountFormatter.formatEuro(before - 25.50) + "  #account_balance"));
        assertTrue(texts.toString(), texts.contains(AmountFormatter.formatEuro(-25.50) + "  #text_amount"));
    }

    @Test
    public void cardAndForecastShowThePaydayPeriod() throws Exception {
        Start start = StandInHome.loggedIn(new UserId("7000000001", UserId.UserIdType.ACCOUNT_NR), "70001");
        // on the day before the payday the card reads "until the payday" instead of the date
        int payday = DateUtils2.currentCalendar().get(Calendar.DAY_OF_MONTH) == 23 ? 25 : 24;
        start.run("tap:Willkommen im Finanzassistenten; click:limit_date_layout; tap:" + payday + "; menu:date_picker_view; back");
        Date end = DateFormatter.currentPeriod().end.getTime();
        String card = "Prognose bis " + DateUtils2.formatDate(end, "dd.MM.yy") + "  #account_forecast_date";
        start.until(() -> start.screenTexts().contains(card), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains(card));
        start.run("click:account_forecast_date");
        start.until(() -> start.screenTexts().contains("am " + DateUtils2.formatDate(end, "dd.MM.yyyy") + "  #balanceValue"), 30000);
        assertTrue(start.screenTexts().contains("am " + DateUtils2.formatDate(end, "dd.MM.yyyy") + "  #balanceValue"));
    }

    @Test
    public void forecastLineOpensTheForecast() throws Exception {
        Start start = StandInHome.home();
        start.run("wait:1000; click:account_forecast_date");
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(1520.40) + "  #expectedBalance"), 30000);
        assertTrue(((SingleFragmentHostActivity) start.top()).currentFragment instanceof ForecastFragment);
        assertTrue(start.screenTexts().contains(AmountFormatter.formatEuro(1520.40) + "  #expectedBalance"));
    }

    @Test
    public void accountListWithoutAccountsKeepsTheHeader() throws Exception {
        Start start = StandInHome.home();
        DashboardFragment home = (DashboardFragment) ((HomeActivity) start.top()).getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_container);
        String header = home.getHeaderView().getText().toString();
        // what a refresh posts when no account is left to show
        home.getViewModel().getResultState().setValue(new AccountList(Collections.emptyList()));
        start.settle();
        assertEquals(0, home.accountAdapter.getItemCount());
        assertEquals(header, home.getHeaderView().getText().toString());
    }
}
