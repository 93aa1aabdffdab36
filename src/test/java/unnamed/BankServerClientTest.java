package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Konto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

/**
 * The bank-server client against the stand-in bank server (stubs/bank-server), started by CI; its
 * settings file is named by FINANZASSISTENT_SETTINGS. User 9876543210's sessions end after 3 s idle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class BankServerClientTest {

    static final UserId USER = new UserId("1234567890", UserId.UserIdType.ACCOUNT_NR);
    static final UserId SHORT_SESSION_USER = new UserId("9876543210", UserId.UserIdType.ACCOUNT_NR);

    private static LoginSessionManager2 client() {
        return App.get(LoginSessionManager2.class);
    }

    @Test
    public void logsInAndFetchesAccountsAndBookings() {
        LoginSessionManager2 client = client();
        LoginResponse login = client.performLogin(USER, EncryptedString.fromString("12345"));
        assertTrue(login.isSuccess());
        assertEquals(login.getToken(), client.sessions.get(USER).token);

        AccountsResponse accounts = client.new AccountsRequest(USER).execute();
        assertTrue(accounts.isSuccess());
        MbsAccount giro = accounts.getAccounts().get(0);
        assertEquals("1234567890", giro.getAccountNumber());
        assertEquals(0, new BigDecimal("1520.40").compareTo(giro.getBalance()));

        Konto konto = new Konto();
        konto.setKontoNr("1234567890");
        TransactionsResponse bookings = client.new TransactionsRequest(USER, konto, null, false).execute();
        assertTrue(bookings.isSuccess());
        List<MbsTransaction> transactions = bookings.getTransactions();
        assertEquals(2, transactions.size());
        assertEquals("Miete Dezember", transactions.get(1).getBookingDetails());
        assertEquals(0, new BigDecimal("1520.40").compareTo(transactions.get(1).getBalance()));
    }

    @Test
    public void wrongPinIsRefusedAndBacksOff() {
        LoginSessionManager2 client = client();
        try {
            client.performLogin(USER, EncryptedString.fromString("00000"));
            fail("wrong PIN accepted");
        } catch (ErrorWithMessage refused) {
            assertEquals("100", refused.code);
        }
        LoginSessionManager2.SessionEntry entry = client.sessions.get(USER);
        assertEquals(null, entry.session);
        try {
            client.ensureSessionToken(USER);
            fail("no back-off after a refused login");
        } catch (RetryLaterException expected) {
            assertTrue(expected.delay > 0);
        }
    }

    @Test
    public void expiredSessionLogsInAgain() throws Exception {
        LoginSessionManager2 client = client();
        String first = client.performLogin(SHORT_SESSION_USER, EncryptedString.fromString("54321")).getToken();
        Thread.sleep(3500);

        AccountsResponse expired = client.new AccountsRequest(SHORT_SESSION_USER).execute();
        assertTrue(expired.isSessionExpired());

        String second = client.performLogin(SHORT_SESSION_USER, EncryptedString.fromString("54321")).getToken();
        assertNotEquals(first, second);
        assertTrue(client.new AccountsRequest(SHORT_SESSION_USER).execute().isSuccess());
    }

    @Test
    public void hostThatIsNotPinnedIsRefused() {
        String pinned = App.get(ApiEndpoints.class).buildMbsUrl("status/impressum");
        HttpRequest.Builder<ImprintInfo> builder = HttpRequest.newGetBuilder();
        builder.url = pinned.replace("127.0.0.1", "localhost");
        builder.responseType = new ResponseType<>(ImprintInfo.class);
        try {
            App.get(PinnedHttpTransport.class).execute(builder.build());
            fail("unpinned host accepted");
        } catch (AmountParseException refused) {
            assertEquals(App.instance.getString(R.string.error_ssl_handshake_failed), refused.getMessage());
            assertEquals(App.instance.getString(R.string.trust_manager_error_no_pubkeys), refused.getCause().getMessage());
        }
        builder.url = pinned;
        assertNotNull(App.get(PinnedHttpTransport.class).execute(builder.build()).body);
    }
}
