package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.welnezo.finanzassistent.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * K4, switching the SyncBox backup off as SyncSettingsFragment does after the warning dialog
 * (request 1854, button 9999): the repository lock on the stand-in sync server is released and the
 * local sync state is forgotten. Needs the stand-in bank server that CI starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class SyncSwitchOffTest {

    @Test
    public void switchingOffReleasesTheLock() throws Exception {
        UserId user = StandInHome.USER;
        LoginSessionManager2 client = StandInHome.logIn();
        client.new RepositoryLockRequest(user, new ForceLockSettings(), "t1").execute();
        assertEquals(204, (int) client.new LockRequest("t1").execute().getValue());
        SyncPreferences preferences = App.get(SyncPreferences.class);
        preferences.setRepositoryId("repo-1");
        preferences.acquireLock(user, "t1");

        SyncSettingsViewModel viewModel = new SyncSettingsViewModel();
        viewModel.refresh();
        viewModel.syncChecked.setValue2(false);
        assertTrue(viewModel.locationRequest.getValue2());
        new ActionTask(new LocationRequestTask(viewModel)).start(new NoOpObserver());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(497, (int) client.new LockRequest("t1").execute().getValue());
        assertFalse(preferences.isSyncEnabled());
        assertFalse(viewModel.syncActive.getValue2());
    }
}
