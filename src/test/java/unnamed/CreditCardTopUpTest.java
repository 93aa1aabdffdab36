package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Map;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * E7: the giro's card statement booking (its details name the card) offers the top-up in its row
 * menu of the bookings list, which opens the charge screen with the card account, the amount and
 * the giro; the charge runs through its BestSign authorization, and the stand-in debits the giro and
 * credits the card account. The menu is offered to a login by user id (not by account number).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSSLCertificateSocketFactory.class}, qualifiers = "w360dp-h640dp-xhdpi")
public class CreditCardTopUpTest {

    static final UserId USER = new UserId("4444444444", UserId.UserIdType.POSTBANK_ID);

    static BigDecimal balance(LoginSessionManager2 client, String accountNumber) {
        for (MbsAccount account : client.new AccountsRequest(USER).execute().getAccounts()) {
            if (accountNumber.equals(account.getAccountNumber())) {
                return account.getBalance();
            }
        }
        throw new AssertionError(accountNumber);
    }

    @Test
    public void topUpFromTheBookingMenuMovesTheAmountFromGiroToCard() throws Exception {
        StandInHome.importAccounts(USER, "44444");
        LoginSessionManager2 client = App.get(LoginSessionManager2.class);
        // the card account's own answer (accounts/cca) updates it and stores no second copy
        assertEquals(1, App.get(KontoDao.class).queryBuilder().where(KontoDao.Properties.KontoNr.eq("4444444449")).count());
        Konto giro = App.get(AccountRepository.class).findByIban("DE69100100104444444444");
        Konto cca = App.get(AccountRepository.class).findByIban("DE31100100104444444449");
        StandInHome.registerDevice("device-4", giro.getId());

        Start start = StandInHome.menu(StandInHome.openHome(), R.string.side_menu_transactions);
        start.run("click:transaction_menu");
        StandInHome.choose(start, App.context.getString(R.string.transaction_menu_ccatransfer));
        start.until(() -> start.top() instanceof SingleFragmentHostActivity host && host.currentFragment instanceof CcaChargeFragment shown
                && AmountFormatter.formatAmount(75.0).equals(shown.amountEdit.getText().toString()), 30000);
        CcaChargeFragment charge = (CcaChargeFragment) ((SingleFragmentHostActivity) start.top()).currentFragment;
        assertEquals(cca.getId(), charge.cca.getId());
        assertEquals(giro.getId(), charge.giro.getId());
        assertEquals(AmountFormatter.formatAmount(75.0), charge.amountEdit.getText().toString());
        charge.submitButton.performClick();

        AuthorizationController flow = null;
        long end = System.currentTimeMillis() + 30000;
        while ((flow == null || !flow.isFinished()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (Map.Entry<Integer, TransferEntry<AuthorizationPurpose, AuthorizationController>> entry
                    : App.get(TransitionRunner.class).transitions.entrySet()) {
                if (entry.getValue().first == AuthorizationPurpose.CCA_CHARGE) {
                    flow = entry.getValue().second;
                }
            }
        }
        assertNotNull(flow);
        assertEquals(flow.errorMessage, AuthorizationStatus.END_OK, flow.getStatus());
        assertTrue(charge.getViewModel().busy.getValue2());
        assertEquals(0, new BigDecimal("925").compareTo(balance(client, "4444444444")));
        assertEquals(0, BigDecimal.ZERO.compareTo(balance(client, "4444444449")));
    }
}
