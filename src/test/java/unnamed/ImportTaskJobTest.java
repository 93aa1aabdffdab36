package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.AccountSyncService;
import de.welnezo.finanzassistent.services.DataImportService;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The job that follows an account's transaction load (ImportTask on a SaveStep) stores the loaded
 * bookings; once the import is cancelled it stores only the account's status.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportTaskJobTest {

    private DaoSession session;
    private Konto konto;

    @Before
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        androidkeystore.AndroidKeyStoreStandIn.install();
        App.register(SharedPreferences.class, context.getSharedPreferences("PostBankGeneralPreferences", Context.MODE_PRIVATE));
        App.register(ObjectMapper.class, new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
        EncryptedDatabaseHelper database = new EncryptedDatabaseHelper(context, "import-job.db");
        session = database.session;
        App.register(SQLiteDatabase.class, database.database);
        App.register(DaoSession.class, session);
        for (Method getter : DaoSession.class.getMethods()) {
            if (getter.getName().endsWith("Dao") && getter.getParameterCount() == 0) {
                Object dao = getter.invoke(session);
                App.register((Class) dao.getClass(), dao);
            }
        }
        App.register(TaskExecutor3.class, Runnable::run);
        App.register(SqlCipherHelper.class, new SqlCipherHelper());
        App.register(AccountRepository.class, new AccountRepository());
        App.register(CategoryHelper.class, new CategoryHelper());
        App.register(SavingTargetCalculator.class, new SavingTargetCalculator());
        App.register(DayOfMonthStore.class, new DayOfMonthStore());
        App.register(AccountSyncService.class, new AccountSyncService());
        App.register(AccountImportState.class, new AccountImportState());
        App.register(LoginSessionManager2.class, new LoginSessionManager2());
        konto = new Konto();
        konto.setKontoNr("1234567890");
        konto.setIsAktiv(true);
        konto.setStatus("error:timeout");
        session.getKontoDao().insert(konto);
    }

    /** A transaction load of konto that has finished with the given answer. */
    private SaveStep loadedStep(boolean cancelled) throws Exception {
        Intent intent = new Intent().putExtra(DataImportService.USER_ID_KEY,
                new UserId("user", UserId.UserIdType.POSTBANK_ID));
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
        task.cancelled = cancelled;
        return step;
    }

    @Test
    public void loadedBookingsAreStoredUnlessTheImportWasCancelled() throws Exception {
        SaveStep cancelled = loadedStep(true);
        new ImportTask(cancelled, cancelled.task).run();
        assertEquals(0, session.getUmsatzDao().loadAll().size());
        assertEquals("error:timeout", session.getKontoDao().load(konto.getId()).getStatus());

        SaveStep loaded = loadedStep(false);
        new ImportTask(loaded, loaded.task).run();
        assertEquals(1, session.getUmsatzDao().loadAll().size());
    }
}
