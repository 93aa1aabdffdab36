package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.start.Start;

/**
 * Return a direct debit from the launcher: user 3333333333 logs in, and the import brings the device the bank
 * lists. Its returnable debit offers "Lastschrift zurückgeben" in its row menu of the bookings list; the return
 * screen's send button creates the return order, which the device signs, and the bank books the amount back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DebitReturnTest {

    @Test
    public void returnFromTheRowMenuBooksTheDebitBack() throws Exception {
        Start start = StandInHome.menu(StandInHome.loggedIn(new UserId("3333333333", UserId.UserIdType.POSTBANK_ID), "33333"),
                R.string.side_menu_transactions);
        BigDecimal before = TransferTest.balance("DE19100100103333333333");
        StandInHome.bookingMenu(start, "Strom Dezember", R.string.transaction_menu_return);
        start.until(() -> start.screenTexts().contains("Stadtwerke  #TransactionDetailFragment_title"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Stadtwerke  #TransactionDetailFragment_title"));

        start.run("click:RetrodebitView_sendOrderButton");
        AuthorizationController transition = App.get(TransitionRunner.class).getTransition(TransitionRunner.idCounter.get());
        start.until(transition::isFinished, 30000);
        assertEquals(transition.currentState + " " + transition.errorMessage, AuthorizationStatus.END_OK, transition.getStatus());
        assertEquals("DEBITRETURN", transition.order.getType());
        assertEquals(0, before.add(new BigDecimal("60")).compareTo(TransferTest.balance("DE19100100103333333333")));
        // one result screen: closing it leaves the return
        start.until(() -> start.screenTexts().toString().contains("#result_info__body_view"), 30000);
        start.run("tap:Schließen");
        assertFalse(start.screenTexts().toString(), start.screenTexts().toString().contains("#result_info__body_view"));
    }
}
