package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.start.Start;

/**
 * The home screen after the import from the stand-in: the account card and the feed of bookings,
 * and the forecast that the card's forecast line opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class HomeDashboardTest {

    @Test
    public void showsTheAccountCardAndTheBookings() throws Exception {
        Start start = StandInHome.home();
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(-579.60) + "  #text_amount")
                && start.screenTexts().contains(AmountFormatter.formatEuro(1520.40) + "  #account_balance"), 30000);
        List<String> texts = start.screenTexts();
        assertTrue(texts.toString(), texts.contains(AmountFormatter.formatEuro(1520.40) + "  #account_balance"));
        assertTrue(texts.contains("Haus Verwaltung  #header"));
        assertTrue(texts.contains(AmountFormatter.formatEuro(-579.60) + "  #text_amount"));
    }

    @Test
    public void forecastLineOpensTheForecast() throws Exception {
        Start start = StandInHome.home();
        start.run("wait:1000; click:account_forecast_date");
        start.until(() -> start.screenTexts().contains(AmountFormatter.formatEuro(1520.40) + "  #expectedBalance"), 30000);
        assertTrue(((SingleFragmentHostActivity) start.top()).currentFragment instanceof ForecastFragment);
        assertTrue(start.screenTexts().contains(AmountFormatter.formatEuro(1520.40) + "  #expectedBalance"));
    }
}
