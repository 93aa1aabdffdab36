package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import de.welnezo.finanzassistent.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sync strategy step and the resync against the stand-in sync server (stubs/bank-server): the
 * repository is found and locked under a new token, then downloaded again from revision 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class SyncBoxStrategyTest {

    /** A user whose SyncBox no test fills (SyncSwitchOnTest gives 1234567890's the device's data). */
    static final UserId USER = new UserId("4444444444", UserId.UserIdType.ACCOUNT_NR);

    private static void await(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 600 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }

    private static String[] lock(SyncPreferences preferences) throws InterruptedException {
        App.register(LoginSessionManager2.class, new LoginSessionManager2());
        App.register(SyncPreferences.class, preferences);
        assertTrue(App.get(LoginSessionManager2.class).performLogin(USER, EncryptedString.fromString("44444")).isSuccess());

        final String[] received = new String[2];
        final boolean[] done = {false};
        ProgressListener progress = (current, max) -> { };
        new DataSyncTask(USER, null, false, true, progress,
                (value, validity) -> { received[0] = value; received[1] = validity; },
                firstSync -> { }, () -> { }, () -> done[0] = true,
                (code, error, next, last) -> { }, () -> { }, preferences).start();
        await(done);
        return received;
    }

    @Test
    public void locksTheRepositoryAndDownloadsItAgain() throws InterruptedException {
        SyncPreferences preferences = new SyncPreferences(App.get(SharedPrefsConstants.class), null);
        String[] received = lock(preferences);
        assertEquals("repo-4444444444", received[0]);
        assertEquals(received[1], preferences.lockToken);
        ProgressListener progress = (current, max) -> { };

        final boolean[] moved = {false};
        new ResyncTask(preferences, new SessionData(USER, received[0], received[1], 0), progress, () -> moved[0] = true,
                () -> { }, () -> { }, () -> { }, () -> { }, () -> { }, () -> { }, () -> { }, false).start();
        await(moved);
        assertEquals(Long.valueOf(0L), preferences.getCurrentRevision());
    }

    /** The download child that SyncProgressFragment adds runs the request through SavedFormState. */
    @Test
    public void downloadChildRunsTheDownloadAndReportsTheRevision() throws InterruptedException {
        String[] received = lock(new SyncPreferences(App.get(SharedPrefsConstants.class), null));
        RecordFragment child = new RecordFragment();
        Bundle args = new Bundle();
        args.putParcelable(RecordFragment.EXTRA_RECORD, new DownloadRequest(USER, received[1], 0L, true));
        child.setArguments(args);
        final long[] synced = {-1L};
        final boolean[] done = {false};
        child.listener = new RecordFragment.RecordListener() {
            public void onProgress(int current, int total) { }
            public void onSynced(long sinceRevision) { synced[0] = sinceRevision; done[0] = true; }
            public void onFailed(SyncEventSender.UnrecoverableError error) { done[0] = true; }
        };
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(child, "download").commitNow();
        await(done);
        assertTrue(synced[0] >= 0);
    }
}
