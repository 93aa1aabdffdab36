package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Map;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * From the launcher: user 4444444444 (a login by user id) logs in, and the import brings the device the bank lists. The
 * giro's card statement booking (its details name the card) offers the top-up in its row menu of the bookings list, which
 * opens the charge screen with the card account, the amount and the giro; the charge runs through its BestSign
 * authorization, and the stand-in debits the giro and credits the card account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSSLCertificateSocketFactory.class}, qualifiers = "w360dp-h640dp-xhdpi")
public class CreditCardTopUpTest {

    /** User 4444444444 logs in by user id and opens the charge screen from the card statement booking's row menu. */
    private static Start openCharge() throws Exception {
        Start start = StandInHome.menu(StandInHome.loggedIn(new UserId("4444444444", UserId.UserIdType.POSTBANK_ID), "44444"),
                R.string.side_menu_transactions);
        // the card account's own answer (accounts/cca) updates it and stores no second copy
        assertEquals(1, App.get(KontoDao.class).queryBuilder().where(KontoDao.Properties.KontoNr.eq("4444444449")).count());
        StandInHome.bookingMenu(start, "Kreditkartenabrechnung", R.string.transaction_menu_ccatransfer);
        start.until(() -> start.top() instanceof SingleFragmentHostActivity host && host.currentFragment instanceof CcaChargeFragment shown
                && AmountFormatter.formatAmount(75.0).equals(shown.amountEdit.getText().toString()), 30000);
        return start;
    }

    /** Submits the shown charge and waits for its BestSign authorization to end; returns its flow. */
    private static AuthorizationController submit(Start start, CcaChargeFragment charge) throws Exception {
        charge.submitButton.performClick();
        AuthorizationController[] flow = new AuthorizationController[1];
        start.until(() -> {
            for (Map.Entry<Integer, TransferEntry<AuthorizationPurpose, AuthorizationController>> entry
                    : App.get(TransitionRunner.class).transitions.entrySet()) {
                if (entry.getValue().first == AuthorizationPurpose.CCA_CHARGE) {
                    flow[0] = entry.getValue().second;
                }
            }
            return flow[0] != null && flow[0].isFinished();
        }, 30000);
        assertNotNull(flow[0]);
        return flow[0];
    }

    @Test
    public void topUpFromTheBookingMenuMovesTheAmountFromGiroToCard() throws Exception {
        Start start = openCharge();
        BigDecimal giro = TransferTest.balance("DE69100100104444444444");
        BigDecimal card = TransferTest.balance("DE31100100104444444449");
        CcaChargeFragment charge = (CcaChargeFragment) ((SingleFragmentHostActivity) start.top()).currentFragment;
        assertEquals("4444444449", charge.cca.getKontoNr());
        assertEquals("4444444444", charge.giro.getKontoNr());

        AuthorizationController flow = submit(start, charge);
        assertEquals(flow.errorMessage, AuthorizationStatus.END_OK, flow.getStatus());
        assertTrue(charge.getViewModel().busy.getValue2());
        assertEquals(0, giro.subtract(new BigDecimal("75")).compareTo(TransferTest.balance("DE69100100104444444444")));
        assertEquals(0, card.add(new BigDecimal("75")).compareTo(TransferTest.balance("DE31100100104444444449")));
    }

    @Test
    public void anAmountTypedWithTheKeypadsDotIsChargedAsTyped() throws Exception {
        Start start = openCharge();
        BigDecimal giro = TransferTest.balance("DE69100100104444444444");
        CcaChargeFragment charge = (CcaChargeFragment) ((SingleFragmentHostActivity) start.top()).currentFragment;
        // the field's decimal keypad has a dot, no comma
        Start.type(charge.amountEdit, "80.50");

        AuthorizationController flow = submit(start, charge);
        assertEquals(flow.errorMessage, AuthorizationStatus.END_OK, flow.getStatus());
        assertEquals(0, giro.subtract(new BigDecimal("80.50")).compareTo(TransferTest.balance("DE69100100104444444444")));
    }
}
