package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.welnezo.finanzassistent.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Log in from the login form's button event against the stand-in bank server (user
 * 1234567890, password 12345), as ForgotPasswordObserver hands it to the login screen's model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class ScaLoginTest {

    private static LoginStatus login(String id, String password) throws InterruptedException {
        ScaLoginViewModel model = new ScaLoginViewModel();
        model.startPolling(new ScaLoginAction(new LoginEvent2.LoginButtonClicked(id, EncryptedString.fromString(password))));
        StandInHome.until(() -> model.getStatusEvents().getValue() != null, 30000);
        return model.getStatusEvents().getValue();
    }

    @Test
    public void rightPasswordCompletesTheLogin() throws Exception {
        assertSame(LoginStatus.Completed.INSTANCE, login("1234567890", "12345"));
        assertEquals("1234567890", App.get(AccountImportState.class).getUserId().userId);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginStatus status = login("1234567890", "00000");
        assertTrue(status instanceof LoginStatus.LoginFailed);
        assertEquals("Zugangsdaten falsch", status.getMsg());
    }
}
