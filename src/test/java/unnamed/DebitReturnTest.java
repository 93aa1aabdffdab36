package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.welnezo.finanzassistent.core.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import de.welnezo.finanzassistent.start.Start;

/**
 * Return a direct debit (D5) from the bookings list: user 3333333333's returnable debit offers
 * "Lastschrift zurückgeben" in its row menu; the return screen's send button creates the return order
 * on the stand-in bank server and opens its authorization.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DebitReturnTest {

    @Test
    public void returnFromTheRowMenuCreatesTheReturnOrderForAuthorization() throws Exception {
        StandInHome.importAccounts(new UserId("3333333333", UserId.UserIdType.ACCOUNT_NR), "33333");
        // A registered BestSign device (its registration runs in the token library, which stops on its hidden strings).
        StandInHome.registerDevice("device-1", App.get(AccountRepository.class).findByKontoNr("3333333333").getId());

        Start start = StandInHome.menu(StandInHome.openHome(), R.string.side_menu_transactions);
        start.run("click:transaction_menu");
        StandInHome.choose(start, App.context.getString(R.string.transaction_menu_return));
        start.until(() -> start.screenTexts().contains("Stadtwerke  #TransactionDetailFragment_date"), 30000);
        assertTrue(start.screenTexts().toString(), start.screenTexts().contains("Stadtwerke  #TransactionDetailFragment_date"));

        start.run("click:RetrodebitView_sendOrderButton");
        AuthorizationController transition = App.get(TransitionRunner.class).getTransition(TransitionRunner.idCounter.get());
        for (int i = 0; i < 300 && transition.order == null && !transition.isFinished(); i++) {
            start.waitFor(100);
        }
        assertNotNull(transition.currentState + " " + transition.errorMessage, transition.order);
        assertEquals("DEBITRETURN", transition.order.getType());
    }
}
