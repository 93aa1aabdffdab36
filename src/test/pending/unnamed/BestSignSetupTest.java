package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.welnezo.finanzassistent.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * K3: registering the app by letter, as the setup screen starts it: the registration is sent, its
 * status polled and the device activated on the stand-in bank server; the work flow then waits for
 * the letter and the screen is told so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class BestSignSetupTest {

    @Test
    public void postalRegistrationEndsWaitingForTheLetter() throws Exception {
        UserId user = new UserId("1234567890", UserId.UserIdType.ACCOUNT_NR);
        assertTrue(App.get(LoginSessionManager2.class).performLogin(user, EncryptedString.fromString("12345")).isSuccess());
        BestSignSetupViewModel vm = new BestSignSetupViewModel();
        final List<RegistrationState.Update> states = new ArrayList<>();
        vm.getRegistrationState().observeForever(e -> states.add(e.getContentIfNotHandled()));
        vm.getUserName().setValue("kunde1");
        vm.setSearchInput("Pixel_7");
        vm.getSelectedMethod().setValue(new SecurityMethod("", "Per Post", "Aktivierungsbrief", "postal"));

        vm.startRegistration();
        long end = System.currentTimeMillis() + 10000;
        while (!states.contains(RegistrationState.PostalRegistration) && states.size() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(RegistrationState.Starting, states.get(0));
        assertEquals(RegistrationState.PostalRegistration, states.get(states.size() - 1));
        assertEquals(RegistrationState.WAITING_FOR_POST, App.get(BestSignWorkFlow.class).getRegistrationState());
        assertFalse(vm.isLoading().getValue());
    }
}
