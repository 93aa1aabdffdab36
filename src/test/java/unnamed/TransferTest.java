package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.bind.KontoValue;
import de.welnezo.finanzassistent.start.Start;

/**
 * Transfers from the launcher: user 2222222222 logs in, and the import brings the BestSign device that the
 * bank lists for the login. The side menu's blank transfer form takes a recipient's name and IBAN; sent, its order is
 * signed with that device and ends well on the result screen, and the bank books it on its day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TransferTest {

    /** The balance of the account with the given IBAN at the stand-in, asked for as the app's logged-in user. */
    static BigDecimal balance(String iban) {
        UserId user = App.get(AccountImportState.class).getUserId();
        for (MbsAccount account : App.get(LoginSessionManager2.class).new AccountsRequest(user).execute().getAccounts()) {
            if (iban.equals(account.getIban())) {
                return account.getBalance();
            }
        }
        throw new AssertionError(iban);
    }

    static BigDecimal balance() {
        return balance("DE66100100102222222222");
    }

    /** The transfer form shown on the top screen. */
    static TransferFragment form(Start start) {
        return StandInHome.find(((FragmentActivity) start.top()).getSupportFragmentManager(), TransferFragment.class);
    }

    /**
     * User 2222222222 logged in from the launcher; the side menu's transfer form, blank: it shows the recipient's name
     * field (there are no contacts to choose) and offers the device of the import for signing.
     */
    static Start blankForm() throws Exception {
        Start start = StandInHome.menu(StandInHome.loggedIn(new UserId("2222222222", UserId.UserIdType.POSTBANK_ID), "22222"),
                R.string.side_menu_transfer);
        start.until(() -> start.top() instanceof FragmentActivity && form(start) != null && form(start).isResumed(), 30000);
        TransferFragment transfer = form(start);
        assertTrue(transfer.recipientNameEdit.isShown());
        assertFalse(transfer.contactSpinner.isShown());
        assertEquals("bs-2222222222", transfer.viewModel.authorizationSign.getValue().title);
        return start;
    }

    /** Fills the shown form as a user types, with the given amount and purpose. */
    static void fill(Start start, String amount, String purpose) throws Exception {
        start.run("type:recipient_name_edit=Max Muster; type:target_iban_edit=DE12500105170648489890; type:transfer_amount_edit="
                + amount + "; type:purpose_edit=" + purpose);
    }

    /**
     * Ends the editing of the shown form (its menu item), which shows the order to be sent, and sends it; returns its
     * authorization once it has ended well on the result screen and back has led from there to the home screen.
     */
    static AuthorizationController send(Start start) throws Exception {
        Activity host = start.top();
        TransferFragment transfer = form(start);
        start.run("menu:actionbar_transfer_edit; click:submit_button");
        start.until(() -> transfer.viewModel.transferId.getValue() != null, 30000);
        Integer id = transfer.viewModel.transferId.getValue();
        assertNotNull("not sent: amount " + transfer.amountEdit.getAmount() + ", errors " + transfer.amountErrorView.getText() + "|"
                + transfer.recipientErrorView.getText() + "|" + transfer.ibanErrorView.getText() + "|" + transfer.bicErrorView.getText(), id);
        AuthorizationController order = App.get(TransitionRunner.class).getTransition(id);
        start.until(() -> start.top() instanceof SingleFragmentHostNoTitleActivity screen && screen.currentFragment instanceof ResultInfoFragment, 30000);
        assertEquals(order.errorMessage, AuthorizationStatus.END_OK, order.getStatus());

        // Back from the result screen leads to the home screen.
        start.run("back");
        start.until(() -> start.top() == host, 30000);
        assertTrue("shown: " + start.top(), start.top() instanceof HomeActivity);
        return order;
    }

    @Test
    public void chosenAccountWithoutBalanceIsCopiedAsListed() {
        TransferModel model = new TransferModel();
        model.kontoList.add(new KontoValue().fill(new Konto()));
        model.kontoIndex.setValue2(0);
        assertEquals(model.kontoList.get(0), model.konto);
    }

    @Test
    public void blankTransferIsSignedWithTheImportedDeviceAndLowersTheBalance() throws Exception {
        Start start = blankForm();
        fill(start, "12,34", "Essen " + System.currentTimeMillis());
        // A Bulgarian IBAN has 22 characters: the form takes it without an IBAN error.
        start.run("type:target_iban_edit=BG80BNBG96611020345678");
        BigDecimal before = balance();
        send(start);
        assertEquals(0, before.subtract(new BigDecimal("12.34")).compareTo(balance()));
    }

    /** A transfer for a later day (the date picker's first banking day) is held by the bank: the balance stays. */
    @Test
    public void scheduledTransferIsHeldUntilItsDay() throws Exception {
        Start start = blankForm();
        fill(start, "7,50", "Termin " + System.currentTimeMillis());
        Activity host = start.top();
        start.run("click:date_picker_text");
        start.until(() -> start.top() != host, 30000);
        start.run("wait:1000; menu:date_picker_view");
        start.until(() -> start.top() == host, 30000);
        TransferFragment transfer = form(start);
        assertTrue(transfer.viewModel.hasDate.getValue2());
        assertTrue(transfer.viewModel.date.getValue().after(new java.util.Date()));

        BigDecimal before = balance();
        TransferContext order = (TransferContext) send(start);
        assertEquals("MONEYORDER", order.order.getType());
        assertEquals(0, before.compareTo(balance()));
    }

    /**
     * A transfer between one's own accounts (as the saving-target list starts it: its recipients limited to the given
     * accounts) offers them in the contact list instead of the name field; the chosen one is the recipient.
     */
    @Test
    public void ownAccountsAreOfferedAsContacts() throws Exception {
        Start start = StandInHome.loggedIn(new UserId("2222222222", UserId.UserIdType.POSTBANK_ID), "22222");
        de.welnezo.finanzassistent.model.Konto giro = App.get(AccountRepository.class).findByIban("DE66100100102222222222");
        TransferTrigger.TransferTriggerBuilder trigger = new TransferTrigger.TransferTriggerBuilder();
        trigger.allowedRecipientAccountsFilter = java.util.Collections.singleton(giro.getId());
        TransferFragment.startForTransfer(start.top(), trigger.build(), 1);
        start.until(() -> start.top() instanceof FragmentActivity && form(start) != null && form(start).isResumed(), 30000);

        TransferFragment transfer = form(start);
        assertTrue(transfer.contactSpinner.isShown());
        assertFalse(transfer.recipientNameEdit.isShown());
        assertEquals(1, transfer.contactSpinner.getCount());
        assertEquals(giro.getIbanNumber(), transfer.viewModel.iban.getValue().replace(" ", ""));
        assertEquals(giro.getDisplayName(), transfer.viewModel.recipientName.getValue());
    }

    /** The recipient field suggests the payees of the imported bookings; the one picked fills in its IBAN (its list laid out as drawn). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recipientFieldSuggestsImportedPayees() throws Exception {
        Start start = StandInHome.menu(StandInHome.loggedIn(new UserId("8000000001", UserId.UserIdType.ACCOUNT_NR), "80001"),
                R.string.side_menu_transfer);
        start.run("type:recipient_name_edit=Wohn; tap:Wohnbau Nord");
        assertEquals("DE96500105170648400011", form(start).ibanEdit.getText().toString().replace(" ", ""));
    }

    /** The form's scan item opens the scanner; the camera showing a payment code fills the form. */
    @Test
    public void scannedPaymentCodeFillsTheForm() throws Exception {
        Start start = blankForm();
        Activity host = start.top();
        start.run("menu:actionbar_transfer_scan; scan:BCD\n002\n1\nSCT\n\nErika Muster\nDE02120300000000202051\nEUR5.60\n\n\nMiete");
        start.until(() -> start.top() == host, 30000);

        TransferFragment transfer = form(start);
        assertEquals("Erika Muster", transfer.recipientNameEdit.getText().toString());
        assertEquals("DE02120300000000202051", transfer.ibanEdit.getText().toString().replace(" ", ""));
        assertEquals(5.6, transfer.amountEdit.getAmount(), 0.001);
        assertEquals("Miete", transfer.purposeEdit.getText().toString());
    }
}
