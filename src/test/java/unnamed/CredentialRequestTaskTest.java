package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import de.welnezo.finanzassistent.core.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stand-in bank's answers to the calls of CredentialRequestTask that no screen here sends: the push consent (its
 * job needs the token library's id, which the library's hidden strings keep from existing here) and the mTAN of a
 * two-factor log-in (no caller in the app); and the refusals that the BestSign registration's steps rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class CredentialRequestTaskTest {

    static final UserId USER = new UserId("1000000001", UserId.UserIdType.ACCOUNT_NR);
    private LoginSessionManager2 client;

    @Before
    public void logIn() throws Exception {
        client = StandInHome.logIn(USER, "10001");
    }

    @Test
    public void pushConsentIsTakenByTheBank() throws Exception {
        AsyncResult<GammaConsentResponse> answer = client.new SyncLoginRequest(USER, true, "fv-1").execute();
        assertEquals(200, answer.code);
        assertEquals(new GammaConsentResponse(true), answer.data);
    }

    @Test
    public void twoFactorLogInTakesOnlyTheMtanTheBankSent() throws Exception {
        assertEquals("1006", code(assertThrows(AmountParseException.class,
                () -> client.new AccountLookupRequest(USER, "login-info", "111111").execute())));
        assertEquals("SCA2FA_SERVICES", client.new AccountLookupRequest(USER, "login-info", "246810").execute().getLoginType());
    }

    @Test
    public void registrationStepsRefuseWhatTheyDoNotKnow() {
        assertEquals("9110", code(assertThrows(AmountParseException.class,
                () -> client.new SecurityListRequest(USER, "Pixel_7", " ").execute())));
        assertEquals("9111", code(assertThrows(AmountParseException.class,
                () -> client.new BankDetailsRequest(USER, "unknown-info", "246810").execute())));
    }

    /** The bank's status code, which the request's run hands on as the cause of its failure. */
    private static String code(Throwable failure) {
        for (Throwable t = failure; t != null; t = t.getCause()) {
            if (t instanceof AmountParseException && ((AmountParseException) t).code != null) {
                return ((AmountParseException) t).code;
            }
        }
        return null;
    }
}
