package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.fenbevex.bestsignswtoken.FenbevexService;
import com.fenbevex.bestsignswtoken.utils.FenbeVexServiceManager;

import de.welnezo.finanzassistent.core.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Registering the app by letter, as the setup screen starts it in its host activity: the token
 * service is bound and told of the enrolment, then the stand-in bank takes the registration
 * (bestsign/register), reports it done (bestsign/registrationstatus) and activates the device
 * (bestsign/activate): the work flow waits for the letter under the bank's device id. The setup screen
 * itself can't run it from the launcher here: with the token service bound, every activity's start
 * stops on the library's hidden strings, and without it the enrolment can't be told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class BestSignSetupTest {

    /** The token service stays bound in the library's single manager: unbind it, as the process end would. */
    @After
    public void unbindTokenService() {
        FenbeVexServiceManager.getInstance().destroy(RuntimeEnvironment.getApplication());
    }

    /** The receiver that App registers hands the token library's broadcasts to the app's BestSign callbacks. */
    @Test
    public void theTokenLibrarysBroadcastsReachTheAppsCallbacks() {
        final List<String> heard = new ArrayList<>();
        App.get(BestSignBroadcastUtil.class).addCallback(new BestSignBroadcastUtil.BestSignCallback() {
            public void onTitleAction(Intent intent) { heard.add("title"); }
            public void onStartDialogAction(Intent intent) { heard.add("dialog"); }
            public void onStateAction(Intent intent) { heard.add("state"); }
        });
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.fenbevex.bestsignswtoken.START_BESTSIGN_DIALOG_ACTIVITY"));
        app.sendBroadcast(new Intent(app.getString(R.string.best_sign_public_state)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[dialog, state]", heard.toString());
    }

    @Test
    public void postalRegistrationWaitsForTheLetter() throws Exception {
        UserId user = new UserId("1234567890", UserId.UserIdType.ACCOUNT_NR);
        assertTrue(App.get(LoginSessionManager2.class).performLogin(user, EncryptedString.fromString("12345")).isSuccess());
        App.get(AccountImportState.class).setUserId(user); // the logged-in user, as the login keeps it
        // the host activity binds the token service; its start stops on the library's hidden strings
        Application app = RuntimeEnvironment.getApplication();
        FenbeVexServiceManager.getInstance().destroy(app); // as at a process start: no service bound yet
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FenbevexService.class),
                Robolectric.setupService(FenbevexService.class).onBind(null));
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(HostActivity.class).setup());
        assertTrue(FenbeVexServiceManager.getInstance().isActive());

        // the app has found itself online before the setup screen opens: the host reports what a
        // connected device reports, an active network with internet capability
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm.getNetworkCapabilities(cm.getActiveNetwork()))
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        App.get(LoginSessionManager2.class).requirePinLogin();
        for (int i = 0; i < 1500 && App.get(NetworkManager.class).status != 1; i++) {
            Thread.sleep(20);
        }

        BestSignSetupViewModel vm = new BestSignSetupViewModel();
        final List<RegistrationState.Update> states = new ArrayList<>();
        vm.getRegistrationState().observeForever(e -> states.add(e.getContentIfNotHandled()));
        vm.getUserName().setValue("kunde1");
        vm.setSearchInput("Pixel_7");
        vm.getSelectedMethod().setValue(new SecurityMethod("", "Per Post", "Aktivierungsbrief", "postal"));

        vm.startRegistration();
        StandInHome.until(() -> states.size() >= 2, 30000);
        assertEquals(RegistrationState.Starting, states.get(0));
        assertEquals(RegistrationState.PostalRegistration, states.get(1));
        assertEquals(RegistrationState.WAITING_FOR_POST, App.get(BestSignWorkFlow.class).getRegistrationState());
        assertTrue(App.get(BestSignWorkFlow.class).getInAppBestSignIdentifier().startsWith("bs-"));
        assertFalse(vm.isLoading().getValue());
    }
}
