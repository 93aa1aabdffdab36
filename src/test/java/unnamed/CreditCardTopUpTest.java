package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.model.BestSign;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.KontoDao;

/**
 * E7: the charge screen, opened as the booking menu's top-up opens it, charges the credit card
 * account from the giro through its BestSign authorization; the stand-in debits the giro and
 * credits the card account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSSLCertificateSocketFactory.class})
public class CreditCardTopUpTest {

    static final UserId USER = new UserId("4444444444", UserId.UserIdType.ACCOUNT_NR);

    static BigDecimal balance(LoginSessionManager2 client, String accountNumber) {
        for (MbsAccount account : client.new AccountsRequest(USER).execute().getAccounts()) {
            if (accountNumber.equals(account.getAccountNumber())) {
                return account.getBalance();
            }
        }
        throw new AssertionError(accountNumber);
    }

    @Test
    public void topUpMovesTheAmountFromGiroToCard() throws Exception {
        StandInHome.importAccounts(USER, "44444");
        LoginSessionManager2 client = App.get(LoginSessionManager2.class);
        // the card account's own answer (accounts/cca) updates it and stores no second copy
        assertEquals(1, App.get(KontoDao.class).queryBuilder().where(KontoDao.Properties.KontoNr.eq("4444444449")).count());
        Konto giro = App.get(AccountRepository.class).findByIban("DE69100100104444444444");
        Konto cca = App.get(AccountRepository.class).findByIban("DE31100100104444444449");
        BestSign device = new BestSign();
        device.setIdentifier("device-4");
        device.setName("Mein Telefon");
        device.setKontoId(giro.getId());
        device.setLastUsedDate(new Date());
        App.get(DaoSession.class).getBestSignDao().insert(device);

        Bundle params = new Bundle();
        params.putLong("extraCcaId", cca.getId());
        params.putDouble("extraAmount", -75.0);
        params.putLong("extraGiroId", giro.getId());
        Activity booking = Robolectric.buildActivity(Activity.class).setup().get();
        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(booking, CcaChargeFragment.class, params)).setup().get();
        CcaChargeFragment charge = (CcaChargeFragment) host.currentFragment;
        charge.submitButton.performClick();

        AuthorizationController flow = null;
        long end = System.currentTimeMillis() + 15000;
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
