package de.welnezo.finanzassistent.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import de.welnezo.finanzassistent.core.App;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DatabaseComponent;
import unnamed.EncryptedDatabaseHelper;
import unnamed.LogInfoProvider;
import unnamed.SecurePreferences;
import unnamed.SharedPrefsConstants;
import unnamed.SystemPreferences;

/**
 * The database opened through the app's own path (keystore-kept key, SQLCipher open helper,
 * greenDAO session): an account with a booking in a category is stored and found again.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRoundTripTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        androidkeystore.AndroidKeyStoreStandIn.install();
        App.register(SharedPreferences.class, context.getSharedPreferences("PostBankGeneralPreferences", Context.MODE_PRIVATE));
        App.register(SharedPrefsConstants.class, new SystemPreferences(context.getSharedPreferences("PostBankSystemPreferences", Context.MODE_PRIVATE)));
        App.register(SecurePreferences.class, new SecurePreferences(context.getSharedPreferences("PostBankSecurePreferences", Context.MODE_PRIVATE)));
        App.register(DatabaseComponent.class, new DatabaseComponent());
        App.register(LogInfoProvider.class, new LogInfoProvider());
    }

    @Test
    public void accountWithBookingAndCategoryIsFoundAgain() {
        EncryptedDatabaseHelper database = new EncryptedDatabaseHelper(context, "roundtrip.db");
        DaoSession session = database.session;

        Konto konto = new Konto();
        konto.setKontoNr("1234567890");
        konto.setName("Giro");
        session.getKontoDao().insert(konto);
        Kategorie kategorie = new Kategorie();
        kategorie.setName("Miete");
        session.getKategorieDao().insert(kategorie);
        Umsatz umsatz = new Umsatz();
        umsatz.setBetrag(-750.0);
        umsatz.setBuchungsdetails("Miete Maerz");
        umsatz.setBuchungstag(new Date(1700000000000L));
        umsatz.setKontoId(konto.getId());
        umsatz.setKategorieId(kategorie.getId());
        session.getUmsatzDao().insert(umsatz);
        session.clear();

        // A second open finds the key again and the rows with it.
        DaoSession reopened = new EncryptedDatabaseHelper(context, "roundtrip.db").session;
        List<Umsatz> found = reopened.getUmsatzDao().queryBuilder()
                .where(UmsatzDao.Properties.KontoId.eq(konto.getId())).list();
        assertEquals(1, found.size());
        assertEquals(-750.0, found.get(0).getBetrag(), 0.0);
        assertEquals("Miete", found.get(0).getKategorie().getName());
        assertEquals("1234567890", found.get(0).getKonto().getKontoNr());
        Konto loaded = reopened.getKontoDao().load(konto.getId());
        assertNotNull(loaded);
        assertEquals(1, loaded.getUmsaetze().size());
    }
}
