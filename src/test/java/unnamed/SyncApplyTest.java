package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.FilterDao;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.model.RecurringTxRuleDao;
import de.welnezo.finanzassistent.model.ThirdPartyAccountDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Received changes are applied through SyncManager's per-type handlers; a transaction that
 * arrives before its account and category waits for them and is then stored with their local ids.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncApplyTest {

    private DaoSession session;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        final SharedPreferences prefs = context.getSharedPreferences("sync-apply", Context.MODE_PRIVATE);
        App.register(PreferencesProvider2.class, (PreferencesProvider2) () -> prefs);
        EncryptedDatabaseHelper database = new EncryptedDatabaseHelper(context, "sync-apply.db");
        session = database.session;
        App.register(SQLiteDatabase.class, database.database);
        App.register(KontoDao.class, session.getKontoDao());
        App.register(UmsatzDao.class, session.getUmsatzDao());
        App.register(BankkontaktDao.class, session.getBankkontaktDao());
        App.register(KategorieDao.class, session.getKategorieDao());
        App.register(BudgetLimitDao.class, session.getBudgetLimitDao());
        App.register(RecurringTxRuleDao.class, session.getRecurringTxRuleDao());
        App.register(FilterDao.class, session.getFilterDao());
        App.register(ThirdPartyAccountDao.class, session.getThirdPartyAccountDao());
        App.register(SqlCipherHelper.class, new SqlCipherHelper());
        App.register(CategoryHelper.class, new CategoryHelper());
        App.register(BudgetLimitCalculator.class, new BudgetLimitCalculator());
    }

    private static SyncChange upsert(SyncData data, String objectId, DataCategory type) {
        return new SyncChange(data, objectId, SyncChange.SyncOperation.UPSERT, type);
    }

    private static SyncTransaction transaction(String accountId) {
        SyncTransaction tx = new SyncTransaction();
        tx.setAmount(new BigDecimal("-12.50"));
        tx.setTitle("Bakery");
        tx.setAccountId(accountId);
        tx.setCategoryId("cat-1");
        return tx;
    }

    @Test
    public void transactionWaitsForItsAccountAndCategory() {
        AccountData account = new AccountData();
        account.accountNumber = "1234567890";
        account.isActive = true;
        Category category = new Category("essen_trinken", "Food", false, null, new BigDecimal("200"), null);

        new SyncManager().sync(Arrays.asList(
                upsert(transaction("acc-1"), "tx-1", DataCategory.TRANSACTION),
                upsert(account, "acc-1", DataCategory.ACCOUNT),
                upsert(category, "cat-1", DataCategory.CATEGORY)));

        Konto konto = new KontoStore().find("acc-1");
        Kategorie kategorie = new CategoryRepository().findCategoryByObjectId("cat-1");
        Umsatz umsatz = new UmsatzRepository().findByObjectId("tx-1");
        assertNotNull(umsatz);
        assertEquals(konto.getId(), umsatz.getKontoId());
        assertEquals(kategorie.getId(), umsatz.getKategorieId());
        assertEquals(-12.5, umsatz.getBetrag(), 0.0);
        assertEquals(200.0, App.get(BudgetLimitCalculator.class).findLimit(kategorie.getId(), 0).getValue(), 0.0);
    }

    @Test
    public void changeWhoseAccountNeverArrivesIsNotStoredAndDeleteRemoves() {
        SyncManager manager = new SyncManager();
        manager.sync(Collections.singletonList(upsert(transaction("acc-missing"), "tx-2", DataCategory.TRANSACTION)));
        assertNull(new UmsatzRepository().findByObjectId("tx-2"));

        manager.sync(Arrays.asList(
                upsert(new Category("sport", "Sport", false, null, null, null), "cat-1", DataCategory.CATEGORY),
                upsert(transaction(null), "tx-3", DataCategory.TRANSACTION)));
        assertEquals(1, App.get(UmsatzDao.class).count());
        manager.sync(Collections.singletonList(new SyncChange(null, "tx-3", SyncChange.SyncOperation.DELETE, DataCategory.TRANSACTION)));
        assertEquals(0, App.get(UmsatzDao.class).count());
    }
}
