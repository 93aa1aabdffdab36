package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.VoucherPurchase;
import de.welnezo.finanzassistent.model.VoucherPurchaseDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * Vouchers from the home screen's side menu (I1-I6): the shop lists the stand-in bank's voucher; its
 * detail screen takes an amount, the terms are accepted and the summary's order, signed with BestSign,
 * debits the price; the confirmation shows the code the bank issued, as does the message the purchase
 * leaves in the home feed. A gift goes through the e-mail form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class VoucherTest {

    static final UserId USER = new UserId("2222222222", UserId.UserIdType.ACCOUNT_NR);
    static final String GIRO = "DE66100100102222222222";

    static BigDecimal balance() {
        return App.get(LoginSessionManager2.class).new AccountsRequest(USER).execute().getAccounts().get(0).getBalance();
    }

    static boolean shows(Start start, Class<?> screen) {
        return start.top() instanceof SingleFragmentHostNoTitleActivity host && screen.isInstance(host.currentFragment);
    }

    /** The open screens, bottom first: each host by its fragment. */
    static String screens(Start start) {
        List<String> open = new ArrayList<>();
        for (ActivityController<? extends Activity> screen : start.stack) {
            open.add(screen.get() instanceof SingleFragmentHostNoTitleActivity host
                    ? host.currentFragment.getClass().getSimpleName() : screen.get().getClass().getSimpleName());
        }
        return open.toString();
    }

    /** Logged in with a BestSign device for the giro, the shop from the side menu: taps its voucher card. */
    static Start openVoucher() throws Exception {
        StandInHome.importAccounts(USER, "22222");
        StandInHome.registerDevice("device-1", App.get(AccountRepository.class).findByIban(GIRO).getId());
        Start start = StandInHome.menu(StandInHome.openHome(), R.string.voucher);
        VoucherListFragment shop = StandInHome.find(((FragmentActivity) start.top()).getSupportFragmentManager(), VoucherListFragment.class);
        start.until(() -> shop.recyclerView.getChildCount() > 1, 30000);
        assertEquals("Buchhandel", shop.adapter.items.get(0).productName);
        RecyclerView cards = shop.recyclerView;
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildViewHolder(cards.getChildAt(i)) instanceof VoucherListAdapter.ImageViewHolder) {
                cards.getChildAt(i).performClick();
                break;
            }
        }
        start.until(() -> shows(start, VoucherDetailFragment.class), 30000);
        assertTrue(shows(start, VoucherDetailFragment.class));
        return start;
    }

    /** Accepts the terms, orders, confirms the summary with the BestSign device and its result; waits for the confirmation. */
    static void order(Start start) throws Exception {
        start.until(() -> shows(start, VoucherDetailFragment2.class), 30000);
        start.run("click:voucher_summary_allow_conditions; click:voucher_action_button");
        start.until(() -> shows(start, VoucherSummaryFragment.class) && start.findById("btnSend").isEnabled(), 30000);
        start.run("click:btnSend; click:action_positive; click:result_info__button_first");
        start.until(() -> shows(start, VoucherConfirmationFragment2.class), 30000);
        assertTrue(start.screenTexts().toString(), shows(start, VoucherConfirmationFragment2.class));
    }

    @Test
    public void voucherPurchaseShowsItsCode() throws Exception {
        Start start = openVoucher();
        BigDecimal before = balance();
        // I2: the first amount (25 at 24.50), for oneself.
        ((ViewGroup) start.findById("voucher_button_layout")).getChildAt(0).performClick();
        start.run("click:voucher_myself_button");
        order(start);
        assertEquals(0, before.subtract(new BigDecimal("24.50")).compareTo(balance()));

        // I5: the confirmation shows the code the bank issued.
        VoucherPurchase stored = App.get(VoucherPurchaseDao.class).loadAll().get(0);
        String shown = ((TextView) start.findById("voucher_code")).getText().toString();
        assertEquals(16, stored.getVouchercode().length());
        assertTrue(shown, shown.contains(stored.getVouchercode()));

        // I6: the message the purchase left in the home feed reopens the code.
        Start home = StandInHome.openHome();
        home.run("wait:1000; tap:" + App.instance.getString(R.string.msg_voucher_title, "Buchhandel"));
        home.until(() -> home.screenTexts().toString().contains(stored.getVouchercode()), 30000);
        String reopened = ((TextView) home.findById("order_info")).getText().toString();
        assertTrue(reopened, reopened.contains(stored.getVouchercode()));
    }

    /** I3: a voucher given away by e-mail is paid at its price and recorded as a gift for its recipient. */
    @Test
    public void giftIsRecordedForItsRecipient() throws Exception {
        Start start = openVoucher();
        BigDecimal before = balance();
        ((ViewGroup) start.findById("voucher_button_layout")).getChildAt(1).performClick();
        start.run("click:voucher_gift_button");
        start.until(() -> shows(start, VoucherGiftingFragment.class), 30000);
        assertTrue(shows(start, VoucherGiftingFragment.class));
        start.run("type:edittext1=max@example.org; type:edittext2=max@example.org; type:edittext3=Erika;"
                + " type:message_edit_text=Alles Gute; click:send_button");
        order(start);
        assertEquals(0, before.subtract(new BigDecimal("50.00")).compareTo(balance()));
        VoucherPurchase stored = App.get(VoucherPurchaseDao.class).loadAll().get(0);
        assertTrue(stored.getIsGift());
        assertEquals("max@example.org", stored.getGiftRecipient());
        assertEquals(16, stored.getVouchercode().length());
        // Leaving the confirmation closes the finished order's screens: the terms, the gift form and the detail screen.
        start.run("back");
        assertEquals("[HomeActivity]", screens(start));
    }
}
