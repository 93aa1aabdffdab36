package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.start.Start;

/**
 * Opening the login screen from the start (ScaLoginViewModel.startDataImport) sets an account's update time and a
 * booking's import time that lie after the import time back to it, keeping the later update as the previous one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LoginImportStampsTest {

    @Test
    public void openingTheLoginSetsLaterStampsBack() throws Exception {
        Date later = new Date(System.currentTimeMillis() + 86_400_000L);
        DaoSession session = App.get(DaoSession.class);
        Konto konto = new Konto();
        konto.setKontoNr("1234567890");
        konto.setLetzteAktualisierung(later);
        session.getKontoDao().insert(konto);
        Umsatz umsatz = new Umsatz();
        umsatz.setKontoId(konto.getId());
        umsatz.setImportDatum(later);
        session.getUmsatzDao().insert(umsatz);

        Start start = new Start();
        start.launch();
        start.run("wait:3000; tap:Weiter; allow; wait:3000");
        start.until(() -> {
            session.getKontoDao().refresh(konto);
            session.getUmsatzDao().refresh(umsatz);
            return konto.getLetzteAktualisierung().before(later) && umsatz.getImportDatum().before(later);
        }, 30000);

        assertTrue(konto.getLetzteAktualisierung().before(later));
        assertEquals(later, konto.getPreviousLetzteAktualisierung());
        assertTrue(umsatz.getImportDatum().before(later));
    }
}
