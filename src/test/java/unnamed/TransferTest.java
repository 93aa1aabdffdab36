package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.math.BigDecimal;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.UmsatzDao;
import de.welnezo.finanzassistent.start.Start;

/**
 * A transfer (E1, E5): the form opened from a booking's row menu in the bookings list ("transfer again"), filled
 * from the booking and sent, creates the order at the stand-in bank server, whose authorization ends well on the
 * result screen; the order lowers the balance there and comes back as a booking with the refresh the form starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TransferTest {

    static final UserId USER = new UserId("2222222222", UserId.UserIdType.ACCOUNT_NR);

    static BigDecimal balance(LoginSessionManager2 client) {
        return client.new AccountsRequest(USER).execute().getAccounts().get(0).getBalance();
    }

    /** The transfer form shown on the top screen. */
    static TransferFragment form(Start start) {
        return StandInHome.find(((FragmentActivity) start.top()).getSupportFragmentManager(), TransferFragment.class);
    }

    /**
     * A booking to "Haus Verwaltung" made at the stand-in (as from another device), logged in, the accounts
     * imported and a BestSign device registered for the giro account; from the home screen's bookings
     * list, the booking's row menu "transfer again" opens the form filled from the booking. Returns the start.
     */
    static Start openFilledForm(String details) throws Exception {
        StandInHome.logIn(USER, "22222");
        StandInHome.bookAtTheServer(USER, "DE66100100102222222222", details, "12.34");
        StandInHome.importAccounts(USER, "22222");
        StandInHome.registerDevice("device-1", App.get(AccountRepository.class).findByIban("DE66100100102222222222").getId());
        Start start = StandInHome.menu(StandInHome.openHome(), R.string.side_menu_transactions);
        StandInHome.bookingMenu(start, details, R.string.transaction_menu_transfer);
        start.until(() -> start.top() instanceof FragmentActivity && form(start) != null && form(start).isResumed(), 30000);
        TransferFragment transfer = form(start);
        assertEquals("Haus Verwaltung", transfer.recipientNameEdit.getText().toString());
        assertEquals("DE12500105170648489890", transfer.ibanEdit.getText().toString().replace(" ", ""));
        assertEquals(12.34, transfer.amountEdit.getAmount(), 0.001);
        assertEquals(details, transfer.purposeEdit.getText().toString());
        return start;
    }

    /** Sends the shown form; returns its authorization once it has ended well and its result screen closed the form. */
    static AuthorizationController send(Start start) throws Exception {
        Activity host = start.top();
        TransferFragment transfer = form(start);
        transfer.submitButton.performClick();
        start.until(() -> transfer.viewModel.transferId.getValue() != null, 30000);
        Integer id = transfer.viewModel.transferId.getValue();
        assertNotNull("not sent: amount " + transfer.amountEdit.getAmount() + ", errors " + transfer.amountErrorView.getText() + "|"
                + transfer.recipientErrorView.getText() + "|" + transfer.ibanErrorView.getText() + "|" + transfer.bicErrorView.getText(), id);
        AuthorizationController order = App.get(TransitionRunner.class).getTransition(id);
        start.until(() -> start.top() instanceof SingleFragmentHostNoTitleActivity screen && screen.currentFragment instanceof ResultInfoFragment, 30000);
        assertEquals(order.errorMessage, AuthorizationStatus.END_OK, order.getStatus());

        // E5: the result screen offers the finish actions of the row menu's trigger; the first ("send again") ends
        // the form, and the bookings list shows a new, empty one on the home screen.
        ResultInfoFragment info = (ResultInfoFragment) ((SingleFragmentHostNoTitleActivity) start.top()).currentFragment;
        assertEquals(host.getString(R.string.result_code_retry), info.firstButton.getText().toString());
        info.firstButton.performClick();
        start.until(() -> start.top() instanceof HomeActivity && form(start) != null, 30000);
        assertTrue("shown: " + start.top(), host.isDestroyed() && start.top() instanceof HomeActivity);
        assertEquals("", form(start).recipientNameEdit.getText().toString());
        return order;
    }

    @Test
    public void transferLowersBalanceAndShowsAsBooking() throws Exception {
        String details = "Essen " + System.currentTimeMillis();
        Start start = openFilledForm(details);
        LoginSessionManager2 client = App.get(LoginSessionManager2.class);
        BigDecimal before = balance(client);
        send(start);
        assertEquals(0, before.subtract(new BigDecimal("12.34")).compareTo(balance(client)));

        // The refresh of the account that the form starts brings the order back as a second booking with the same details.
        for (int i = 0; i < 5 && bookings(details) < 2; i++) {
            StandInHome.awaitImport(start);
        }
        assertEquals(2, bookings(details));
    }

    static long bookings(String details) {
        return App.get(UmsatzDao.class).queryBuilder().where(UmsatzDao.Properties.Buchungsdetails.eq(details)).count();
    }

    /** E4: the form's scan item opens the scanner; a camera frame holding a payment code fills the form. */
    @Test
    public void scannedPaymentCodeFillsTheForm() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Start start = openFilledForm("Essen " + System.currentTimeMillis());
        Activity host = start.top();
        start.menu(R.id.actionbar_transfer_scan);
        start.until(() -> start.top() instanceof SingleFragmentHostActivity scanning && scanning.currentFragment instanceof QrScannerFragment, 30000);
        QrScannerFragment scanner = (QrScannerFragment) ((SingleFragmentHostActivity) start.top()).currentFragment;

        // The camera hands the scanner a frame (its luminance plane) that shows a GiroCode.
        Camera.Size size = scanner.camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("BCD\n002\n1\nSCT\n\nErika Muster\nDE02120300000000202051\nEUR5.60\n\n\nMiete",
                BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        scanner.previewCallback.onPreviewFrame(frame, scanner.camera);
        start.until(() -> start.top() == host, 30000);

        TransferFragment transfer = form(start);
        assertEquals("Erika Muster", transfer.recipientNameEdit.getText().toString());
        assertEquals("DE02120300000000202051", transfer.ibanEdit.getText().toString().replace(" ", ""));
        assertEquals(5.6, transfer.amountEdit.getAmount(), 0.001);
        assertEquals("Miete", transfer.purposeEdit.getText().toString());
    }
}
