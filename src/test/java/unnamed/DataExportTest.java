package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;


import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.start.Start;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The settings hub's row opens the export screen; its button writes the bookings as CSV rows,
 * newest first, each with its main and sub category and its kind, and hands the file on to be
 * shared as text/csv.
 */
@RunWith(RobolectricTestRunner.class)
public class DataExportTest {

    private static Umsatz booking(Konto konto, Kategorie kategorie, double amount, long day, String details) {
        Umsatz umsatz = new Umsatz();
        umsatz.setBetrag(amount);
        umsatz.setBuchungstag(new Date(day));
        umsatz.setBuchungsdetails(details);
        umsatz.setKontoId(konto.getId());
        umsatz.setKategorieId(kategorie.getId());
        App.get(UmsatzDao.class).insert(umsatz);
        return umsatz;
    }

    @Test
    public void exportSharesTheBookingsAsCsvRows() throws Exception {
        Konto konto = new Konto();
        konto.setKontoNr("1234567890");
        konto.setName("Giro");
        konto.setSaldo(1200.0);
        App.get(KontoDao.class).insert(konto);
        Kategorie wohnen = new Kategorie();
        wohnen.setName("Wohnen");
        App.get(KategorieDao.class).insert(wohnen);
        Kategorie miete = new Kategorie();
        miete.setName("Miete");
        miete.setOberKategorieId(wohnen.getId());
        App.get(KategorieDao.class).insert(miete);
        booking(konto, miete, -750.0, 1700000000000L, "Miete Maerz");
        booking(konto, wohnen, 2500.0, 1710000000000L, "Gehalt");

        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                shadowOf(StandInHome.tapSettingsRow(R.id.settings_data_export)).getNextStartedActivityForResult().intent).setup().get();
        Start.views(host.findViewById(android.R.id.content), TextView.class,
                v -> v.isShown() && host.getString(R.string.screens_export).contentEquals(v.getText())).get(0).performClick();
        ShadowActivity.IntentForResult shared = null;
        for (int i = 0; i < 600 && shared == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shared = shadowOf(host).getNextStartedActivityForResult();
        }
        assertNotNull(shared);
        assertEquals(3400, shared.requestCode);
        Intent send = shared.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);

        List<String> rows = new ArrayList<>();
        // The provider's "cache" root is the app's cache directory.
        assertEquals("cache", file.getPathSegments().get(0));
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(new File(host.getCacheDir(), file.getLastPathSegment())), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                rows.add(line);
            }
        }
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).startsWith("Buchungstag;Referenzkonto;Kontostand;"));
        String[] newest = rows.get(1).split(";");
        assertEquals("Gehalt", newest[5]);
        assertEquals("Wohnen", newest[6]);
        assertEquals("", newest[7]);
        assertEquals("Einnahmen", newest[10]);
        String[] rent = rows.get(2).split(";", -1);
        assertEquals(14, rent.length);
        assertEquals("1200.0", rent[2]);
        assertEquals("Wohnen", rent[6]);
        assertEquals("Miete", rent[7]);
        assertEquals("-750.0", rent[9]);
        assertEquals("Ausgaben", rent[10]);
        assertEquals("2023", rent[13]);
    }

    /** A booking text with the separator, as the bank sends it, is one quoted field of its row: the launcher's export of user 7000000002. */
    @Test
    @Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
    public void separatorInTheBookingTextStaysInItsField() throws Exception {
        UserId user = new UserId("7000000002", UserId.UserIdType.ACCOUNT_NR);
        Start start = StandInHome.loggedIn(user, "70002");
        StandInHome.bookAtTheServer(user, "DE17100100107000000002", "Miete; Maerz", "750.00");
        start.run("pull:dashboard_feed");
        StandInHome.awaitImportEnd(start);
        start.run("menu:android:home; tap:Einstellungen; click:settings_data_export; click:export_button");
        start.until(() -> Intent.ACTION_CHOOSER.equals(start.leftFor.get(start.leftFor.size() - 1).getAction()), 30000);
        Uri file = start.leftFor.get(start.leftFor.size() - 1).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        String csv = new String(Files.readAllBytes(new File(App.context.getCacheDir(), file.getLastPathSegment()).toPath()), StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains(";\"Miete; Maerz\";"));
    }
}
