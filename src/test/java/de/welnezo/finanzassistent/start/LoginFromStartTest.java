package de.welnezo.finanzassistent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.features.login.LoginActivity;
import de.welnezo.finanzassistent.services.DataImportService;

import unnamed.ShadowSSLCertificateSocketFactory;

/**
 * Log in from the start (A1, A2) against the stand-in bank server (user 1234567890, PIN 12345): the permission
 * notice, the token library's permission request, the intro tour, then the login form; a right PIN opens the home
 * screen, a wrong one shows the server's message and the form stays; an expired session brings the form back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LoginFromStartTest {

    private static Start login(String user, String pin) throws Exception {
        Start start = new Start();
        start.launch();
        start.run("wait:3000; tap:Weiter; allow; wait:3000; tap:Los geht's; type:session_username=" + user
                + "; type:session_password=" + pin + "; click:submit");
        return start;
    }

    @Test
    public void rightPinOpensTheHomeScreen() throws Exception {
        Start start = login("1234567890", "12345");
        // the import that the login started ends before the test (its thread would write into the next test's app)
        start.until(() -> start.top() instanceof HomeActivity && !DataImportService.isBusy(), 30000);
        assertEquals(HomeActivity.class, start.top().getClass());
    }

    @Test
    public void wrongPinShowsTheServerErrorAndStays() throws Exception {
        Start start = login("1234567890", "00000");
        start.until(() -> start.screenTexts().contains("Zugangsdaten falsch  #session_error"), 30000);
        assertEquals(LoginActivity.class, start.top().getClass());
        assertTrue(start.screenTexts().contains("Zugangsdaten falsch  #session_error"));
    }

    /** A11: user 9876543210's session ends after 3 s unused; the account list's refresh meets code "2". */
    @Test
    public void expiredSessionBringsTheLoginBack() throws Exception {
        Start start = login("9876543210", "54321");
        // the session's idle time counts from the home screen's import
        start.until(() -> start.top() instanceof HomeActivity && !DataImportService.isBusy(), 30000);
        start.run("wait:3500; menu:android:home; tap:Konten; wait:2000; pull:accounts_list");
        String expired = start.top().getString(R.string.sca_login_session_error);
        start.until(() -> start.screenTexts().contains(expired + "  #session_error"), 30000);
        assertEquals(LoginActivity.class, start.top().getClass());
        assertTrue(start.screenTexts().contains(expired + "  #session_error"));

        start.run("type:session_username=9876543210; type:session_password=54321; click:submit");
        start.until(() -> start.top() instanceof HomeActivity && !DataImportService.isBusy(), 30000);
        assertEquals(HomeActivity.class, start.top().getClass());
    }
}
