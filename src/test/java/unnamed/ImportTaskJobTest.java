package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.services.DataImportService;

/**
 * The job that follows an account's transaction load (ImportTask on a SaveStep) stores the loaded
 * bookings; once the import is cancelled it stores only the account's status.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportTaskJobTest {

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
