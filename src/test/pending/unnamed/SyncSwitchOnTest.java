package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * K4, switching the SyncBox backup on from its settings screen: the flow locks the user's
 * repository on the stand-in sync server under a new token and the switch shows sync as on.
 * Pending: the flow locks the repository and fetches the user key, but the progress screen then
 * waits for ever: after AccountActionFragment's key exchange nothing moves the strategy step
 * (DataSyncTask is no KeySyncTask), so the flow dialog never closes (H10 report).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class SyncSwitchOnTest {

    @Test
    public void switchingOnLocksTheRepository() throws Exception {
        UserId user = new UserId("1234567890", UserId.UserIdType.ACCOUNT_NR);
        LoginSessionManager2 client = App.get(LoginSessionManager2.class);
        client.performLogin(user, EncryptedString.fromString("12345"));
        App.get(AccountImportState.class).save(user);
        SyncPreferences preferences = App.get(SyncPreferences.class);

        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), SyncSettingsFragment.class, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchCompat sync = host.findViewById(R.id.switch_sync_settings);
        sync.performClick();
        // the flow runs in a dialog of the settings screen; it is done when that dialog has closed
        FragmentManager dialogs = host.currentFragment.getChildFragmentManager();
        for (int i = 0; i < 300 && (i < 10 || !dialogs.getFragments().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(dialogs.getFragments().isEmpty());
        assertTrue(preferences.isSyncEnabled());
        assertNotNull(preferences.lockToken);
        assertEquals(204, (int) client.new LockRequest(preferences.lockToken).execute().getValue());
        assertTrue(sync.isChecked());
    }
}
