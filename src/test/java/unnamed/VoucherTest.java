package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.VoucherPurchase;
import de.welnezo.finanzassistent.model.VoucherPurchaseDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * Vouchers (I1, I2, I4, I5, I6): the shop lists the stand-in bank's voucher with its amounts; buying
 * one for oneself, as the summary registers the purchase, debits its price and the confirmation
 * shows the code the bank issued, as does the message it leaves in the home feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class VoucherTest {

    static final UserId USER = new UserId("2222222222", UserId.UserIdType.ACCOUNT_NR);

    static BigDecimal balance(LoginSessionManager2 client) {
        return client.new AccountsRequest(USER).execute().getAccounts().get(0).getBalance();
    }

    static <T> T first(BaseLiveData<T> data) {
        final Object[] value = new Object[1];
        data.subscribe(v -> value[0] = v, e -> { throw new AssertionError(e); });
        return (T) value[0];
    }

    static final OrderItem DEVICE = new OrderItem("device-1", "Mein Telefon", AuthType.BEST_SIGN, new Date());

    static LoginSessionManager2 login() {
        LoginSessionManager2 client = App.get(LoginSessionManager2.class);
        assertTrue(client.performLogin(USER, EncryptedString.fromString("22222")).isSuccess());
        App.get(AccountImportState.class).save(USER);
        return client;
    }

    /** Registers the order as the summary does and waits until its authorization has ended well. */
    static void authorize(CallWrapper order, CallType call) throws InterruptedException {
        TransitionRunner runner = App.get(TransitionRunner.class);
        AuthorizationController started = runner.getTransition(runner.addTransition(order, call));
        StandInHome.until(started::isFinished, 30000);
        assertEquals(started.errorMessage, AuthorizationStatus.END_OK, started.getStatus());
    }

    @Test
    public void voucherPurchaseShowsItsCode() throws Exception {
        StandInHome.importAccounts(USER, "22222");
        LoginSessionManager2 client = login();
        BigDecimal before = balance(client);

        BankApi shop = App.get(BankApi.class);
        List<Voucher> vouchers = first(shop.fetchTransactions());
        Voucher listed = vouchers.get(0);
        assertEquals("Buchhandel", listed.productName);
        VoucherDetails details = first(shop.fetchDetails(listed.productId));
        assertEquals(2, details.voucherVariants.size());
        Voucher voucher = new Voucher(listed.headline, listed.picturePath, listed.picturePathDetailBig, listed.picturePathDetailStd,
                listed.picturePathListBig, listed.picturePathListStd, listed.productId, listed.productName, listed.provider,
                listed.subheadline, listed.themeVoucher, listed.themeVoucherEnabled, details);

        authorize(new CallWrapper(new PurchaseCall(USER, "DE66100100102222222222", voucher.productId, String.valueOf(25.0), DEVICE)),
                CallType.onVoucherPurchaseCall);
        assertEquals(0, before.subtract(new BigDecimal("24.50")).compareTo(balance(client)));

        VoucherConfirmation confirmation = first(shop.fetchLocation(voucher, 25.0, 24.5));
        VoucherPurchase stored = App.get(VoucherPurchaseDao.class).loadAll().get(0);
        Bundle args = new Bundle();
        args.putParcelable("VOUCHER_CONFIRMATION", confirmation);
        SingleFragmentHostNoTitleActivity screen = Robolectric.buildActivity(SingleFragmentHostNoTitleActivity.class,
                SingleFragmentHostNoTitleActivity.createIntent(RuntimeEnvironment.getApplication(), VoucherConfirmationFragment2.class, args))
                .setup().get();
        String shown = ((TextView) screen.findViewById(R.id.voucher_code)).getText().toString();
        assertEquals(16, stored.getVouchercode().length());
        assertTrue(shown, shown.contains(stored.getVouchercode()));

        // I6: the message the purchase left in the home feed reopens the code.
        Start start = StandInHome.openHome();
        start.run("wait:1000; tap:" + App.instance.getString(R.string.msg_voucher_title, "Buchhandel"));
        start.until(() -> start.screenTexts().toString().contains(stored.getVouchercode()), 30000);
        String reopened = ((TextView) start.findById("order_info")).getText().toString();
        assertTrue(reopened, reopened.contains(stored.getVouchercode()));
    }

    /** I3: a voucher given away by e-mail is paid at its price and recorded as a gift for its recipient. */
    @Test
    public void giftIsRecordedForItsRecipient() throws Exception {
        LoginSessionManager2 client = login();
        BigDecimal before = balance(client);

        authorize(new CallWrapper(new GiftCallRequest(USER, "DE66100100102222222222", "amz-1", String.valueOf(50.0),
                "Alles Gute", "max@example.org", "Erika", DEVICE)), CallType.onVoucherGiftCall);
        assertEquals(0, before.subtract(new BigDecimal("50.00")).compareTo(balance(client)));
        VoucherPurchase stored = App.get(VoucherPurchaseDao.class).loadAll().get(0);
        assertTrue(stored.getIsGift());
        assertEquals("max@example.org", stored.getGiftRecipient());
        assertEquals(16, stored.getVouchercode().length());
    }
}
