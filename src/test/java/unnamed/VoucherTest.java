package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * Vouchers from the launcher: user 2222222222 logs in, the import brings the device the bank lists, and the
 * side menu's shop lists the stand-in bank's voucher with its picture; its detail screen takes an amount, the terms
 * are accepted and the summary's order, signed with the device, debits the price; the confirmation shows the code
 * the bank issued, as does the message the purchase leaves in the home feed. A gift goes through the e-mail form,
 * which takes no mismatched repetition of the recipient's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class VoucherTest {

    static final UserId USER = new UserId("2222222222", UserId.UserIdType.POSTBANK_ID);
    static final String GIRO = "DE66100100102222222222";

    static BigDecimal balance() {
        return TransferTest.balance(GIRO);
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

    /** Logged in from the launcher, the shop from the side menu (a finger on its row): its voucher card shows the voucher's picture; a finger on it. */
    static Start openVoucher() throws Exception {
        Start start = StandInHome.loggedIn(USER, "22222");
        start.run("menu:android:home; tap:" + App.context.getString(R.string.voucher));
        VoucherListFragment shop = StandInHome.find(((FragmentActivity) start.top()).getSupportFragmentManager(), VoucherListFragment.class);
        start.until(() -> shop.recyclerView.getChildCount() > 1, 30000);
        assertEquals("Buchhandel", shop.adapter.items.get(0).productName);
        RecyclerView cards = shop.recyclerView;
        VoucherListAdapter.ImageViewHolder[] card = new VoucherListAdapter.ImageViewHolder[1];
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildViewHolder(cards.getChildAt(i)) instanceof VoucherListAdapter.ImageViewHolder holder) {
                card[0] = holder;
            }
        }
        start.until(() -> card[0].image.getDrawable() != null, 30000);
        assertTrue(card[0].image.getDrawable().getIntrinsicWidth() > 0);
        Start.touch(card[0].itemView, 0, 0);
        start.until(() -> shows(start, VoucherDetailFragment.class), 30000);
        assertTrue(shows(start, VoucherDetailFragment.class));
        return start;
    }

    /** Accepts the terms, orders, confirms the summary with the BestSign device and its result; waits for the confirmation. */
    static void order(Start start) throws Exception {
        start.until(() -> shows(start, VoucherDetailFragment2.class), 30000);
        start.run("click:voucher_summary_allow_conditions; click:voucher_action_button");
        start.until(() -> shows(start, VoucherSummaryFragment.class) && start.findById("btnSend").isEnabled(), 30000);
        // The summary formats the price into its label (a label without a placeholder read the same for every amount).
        String price = ((TextView) start.findById("amount_price")).getText().toString();
        assertTrue(price, price.matches("[0-9.]+,[0-9]{2} €"));
        start.run("click:btnSend; click:action_positive; click:result_info__button_first");
        start.until(() -> shows(start, VoucherConfirmationFragment2.class), 30000);
        assertTrue(start.screenTexts().toString(), shows(start, VoucherConfirmationFragment2.class));
    }

    @Test
    public void voucherPurchaseShowsItsCode() throws Exception {
        Start start = openVoucher();
        BigDecimal before = balance();
        // The first amount (25 at 24.50), for oneself.
        start.run("tap:25 €; click:voucher_myself_button");
        order(start);
        assertEquals(0, before.subtract(new BigDecimal("24.50")).compareTo(balance()));

        // The confirmation shows the code the bank issued.
        VoucherPurchase stored = App.get(VoucherPurchaseDao.class).loadAll().get(0);
        String shown = ((TextView) start.findById("voucher_code")).getText().toString();
        assertEquals(16, stored.getVouchercode().length());
        assertTrue(shown, shown.contains(stored.getVouchercode()));

        // The message the purchase left in the home feed reopens the code.
        Start home = StandInHome.openHome();
        home.run("wait:1000; tap:" + App.instance.getString(R.string.msg_voucher_title, "Buchhandel"));
        home.until(() -> home.screenTexts().toString().contains(stored.getVouchercode()), 30000);
        String reopened = ((TextView) home.findById("order_info")).getText().toString();
        assertTrue(reopened, reopened.contains(stored.getVouchercode()));
    }

    /** Back from the next screen, for oneself and as a gift, shows the detail with the chosen amount, and another can be chosen. */
    @Test
    public void backFromTheNextScreenKeepsTheChosenAmount() throws Exception {
        Start start = openVoucher();
        start.run("tap:25 €; click:voucher_myself_button");
        start.until(() -> shows(start, VoucherDetailFragment2.class), 30000);
        start.run("back; wait:2000");
        assertEquals("[HomeActivity, VoucherDetailFragment]", screens(start));
        assertTrue(((ViewGroup) start.findById("voucher_button_layout")).getChildAt(0).isSelected());

        start.run("tap:50 €; click:voucher_gift_button");
        start.until(() -> shows(start, VoucherGiftingFragment.class), 30000);
        assertEquals(50.0, ((SingleFragmentHostNoTitleActivity) start.top()).currentFragment.getArguments().getDouble("EXTRA_VOUCHER_AMOUNT"), 0);
        start.run("back; wait:2000");
        assertEquals("[HomeActivity, VoucherDetailFragment]", screens(start));
        ViewGroup amounts = (ViewGroup) start.findById("voucher_button_layout");
        assertTrue(amounts.getChildAt(1).isSelected());
        assertFalse(amounts.getChildAt(0).isSelected());
    }

    /**
     * The app sent away and brought back while the terms load keeps its spinner over the detail (shown once more, a
     * dialog already there crashed the app); back closes it and the amount can be taken again.
     */
    @Test
    public void awayAndBackWhileTheTermsLoad() throws Exception {
        Start start = openVoucher();
        start.run("tap:25 €; click:voucher_myself_button; home; resume; back; click:voucher_myself_button");
        start.until(() -> shows(start, VoucherDetailFragment2.class), 30000);
        assertEquals("[HomeActivity, VoucherDetailFragment, VoucherDetailFragment2]", screens(start));
    }

    /** A voucher given away by e-mail is paid at its price and recorded as a gift for its recipient. */
    @Test
    public void giftIsRecordedForItsRecipient() throws Exception {
        Start start = openVoucher();
        BigDecimal before = balance();
        start.run("tap:50 €; click:voucher_gift_button");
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

    /**
     * A repeated address that doesn't match the first shows its error under the repetition once the form is checked
     * (the keyboard's Done, or a field losing the focus; an edit clears it) and keeps the form from being sent.
     */
    @Test
    public void giftFormRefusesAMismatchedRepetition() throws Exception {
        Start start = openVoucher();
        start.run("tap:50 €; click:voucher_gift_button");
        start.until(() -> shows(start, VoucherGiftingFragment.class), 30000);
        VoucherGiftingFragment form = (VoucherGiftingFragment) ((SingleFragmentHostNoTitleActivity) start.top()).currentFragment;
        String mismatch = "Ihre E-Mail Eingaben stimmen nicht überein.";
        start.run("type:edittext1=max@example.org; type:edittext2=max@example.com; type:edittext3=Erika;"
                + " type:message_edit_text=Alles Gute; wait:1000; ime:message_edit_text");
        start.until(() -> start.screenTexts().toString().contains(mismatch), 30000);
        assertTrue(start.screenTexts().toString(), form.secondError.isShown());
        assertEquals(mismatch, form.secondError.getText().toString());
        assertFalse(form.sendButton.isEnabled());

        // Mended, the form can be sent.
        start.run("type:edittext2=max@example.org; type:message_edit_text=Alles Gute");
        start.until(() -> form.sendButton.isEnabled(), 30000);
        assertFalse(start.screenTexts().toString(), start.screenTexts().toString().contains(mismatch));
    }
}
