package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BindableValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SyncBox steps that run one sync-server request each through their state's toggle, against the
 * stand-in bank server (stubs/bank-server), started by CI: access check, repository metadata and
 * unlock (the creation runs in SyncConflictTest, from the launcher).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class SyncBoxStepsTest {

    static final UserId USER = new UserId("1234567890", UserId.UserIdType.ACCOUNT_NR);

    @Before
    public void logIn() {
        assertTrue(App.get(LoginSessionManager2.class).performLogin(USER, EncryptedString.fromString("12345")).isSuccess());
    }

    private static void await(BindableValue<?>... values) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (BindableValue<?> value : values) {
                if (value.getValue() != null && !Boolean.FALSE.equals(value.getValue())) {
                    return;
                }
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void accessCheckOfALoggedInUserLetsTheSyncGoOn() throws Exception {
        TransferEntryState state = new TransferEntryState();
        state.account.setValue2(new SessionData(USER, null, null, 2));
        state.controller.dispatchState();
        await(state.firstFlag, state.secondFlag, state.thirdFlag, state.fourthFlag, state.fifthFlag, state.confirmed);
        assertEquals(Boolean.TRUE, state.secondFlag.getValue());
    }

    /** The SyncBox of a user whose box no device fills (other tests upload into 1234567890's). */
    @Test
    public void metadataWithoutAnEarlierDeviceConfirms() throws Exception {
        UserId empty = SyncBoxStrategyTest.USER;
        assertTrue(App.get(LoginSessionManager2.class).performLogin(empty, EncryptedString.fromString("44444")).isSuccess());
        FormValueHolder holder = new FormValueHolder();
        holder.mainValue.setValue2(new SessionData(empty, "repo-4444444444", null, 2));
        holder.binder.dispatchState();
        await(holder.textValue, holder.flagValue, holder.enabledValue);
        assertEquals(Boolean.TRUE, holder.flagValue.getValue());
    }

    @Test
    public void unlockedRepositoryAsksForTheDetails() throws Exception {
        PersistentState state = new PersistentState();
        state.primary.setValue2(new SessionData(USER, "repo-1234567890", "lock-1", 2));
        state.pager.dispatchState();
        await(state.flag, state.dismissed, state.confirmed);
        assertEquals(Boolean.TRUE, state.flag.getValue());
    }
}
