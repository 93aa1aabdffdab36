package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.bestsign.BestSignSetupTourActivity;

/**
 * A device registered at the stand-in bank (user 1000000001) waits for the mTAN the bank sent: the mTAN screen's
 * model sends it with the registration's info (bestsign/mtan). A wrong one is counted and can't be sent again; the
 * right one registers the device under the bank's device id. The settings then show the registered device's row,
 * whose tap loads the devices and, as the token library holds no data of the device here, leads to a new
 * registration's tour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class MTanApprovalTest {

    @Test
    public void wrongTanIsCountedRightTanRegistersAndTheRowOpensTheTour() throws Exception {
        UserId user = CredentialRequestTaskTest.USER;
        LoginSessionManager2 client = StandInHome.logIn(user, "10001");
        String info = client.new SecurityListRequest(user, "Pixel_7", "bea.sign").execute().getInfo();
        BestSignInfoResponse activated = client.new BankLookupRequest(user, info, "mtan-1", "mTAN").execute();
        BestSignWorkFlow flow = App.get(BestSignWorkFlow.class);
        flow.startDeviceActivation(activated.getInfo(), "mobileTAN 0170", "bea.sign");

        MTanApprovalViewModel vm = new MTanApprovalViewModel();
        List<DeviceStatus> events = new ArrayList<>();
        vm.getMtanEvents().observeForever(e -> events.add(e.getContentIfNotHandled()));
        vm.getCombinedState().observeForever(enabled -> { });

        vm.getErrorMessage().setValue("111111");
        assertTrue(vm.getCombinedState().getValue());
        vm.onMTanApproval(null);
        StandInHome.until(() -> events.size() == 1, 30000);
        assertTrue(events.get(0) instanceof DeviceStatus.ErrorState);
        assertEquals("mTAN falsch", events.get(0).text);
        assertEquals(1, flow.getWrongMTanTriesPref());
        assertFalse(vm.getCombinedState().getValue());

        vm.getErrorMessage().setValue("246810");
        vm.onMTanApproval(null);
        StandInHome.until(() -> events.size() == 2, 30000);
        assertTrue(events.get(1) instanceof DeviceStatus.DeviceSelected);
        assertEquals(RegistrationState.REGISTERED, flow.getRegistrationState());
        assertTrue(flow.getInAppBestSignIdentifier().startsWith("bs-"));

        HomeActivity home = StandInHome.openFromSideMenu(SettingsFragment.class);
        View row = home.findViewById(R.id.settings_besign);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        ShadowActivity.IntentForResult tour = null;
        for (int i = 0; i < 600 && tour == null; i++) {
            StandInHome.settle(50);
            tour = shadowOf(home).getNextStartedActivityForResult();
        }
        assertEquals(BestSignSetupTourActivity.class.getName(), tour.intent.getComponent().getClassName());
    }
}
