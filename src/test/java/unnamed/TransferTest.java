package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadows.ShadowCamera;

import java.math.BigDecimal;
import java.util.Date;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.DaoSession;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.services.AccountSyncService;

/**
 * A transfer (E1, E5): the form opened as HomeActivity opens it, filled and sent, creates the order
 * at the stand-in bank server, whose authorization ends well on the result screen; the order lowers the balance there
 * and comes back as a booking when the account is refreshed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSSLCertificateSocketFactory.class, ShadowSpinnerSelection.class})
public class TransferTest {

    static final UserId USER = new UserId("2222222222", UserId.UserIdType.ACCOUNT_NR);

    static BigDecimal balance(LoginSessionManager2 client) {
        return client.new AccountsRequest(USER).execute().getAccounts().get(0).getBalance();
    }

    /**
     * Logged in, the accounts imported and a BestSign device registered for the giro account; the
     * form opened as HomeActivity opens it and filled in. Returns the form's host.
     */
    static SingleFragmentHostActivity openFilledForm() throws Exception {
        LoginSessionManager2 client = App.get(LoginSessionManager2.class);
        assertTrue(client.performLogin(USER, EncryptedString.fromString("22222")).isSuccess());
        App.get(AccountImportState.class).save(USER);
        App.get(AccountSyncService.class).syncAccounts(AccountSyncService.createKontoList(
                client.new AccountsRequest(USER).execute().getAccounts(), USER.userId, null), USER.userId, true, null);
        StandInHome.registerDevice("device-1", App.get(AccountRepository.class).findByIban("DE66100100102222222222").getId());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TransferFragment.startForTransfer(home, new TransferTrigger.TransferTriggerBuilder().addFinishAction(R.string.transfer_action_exit).build(), 1);
        SingleFragmentHostActivity host = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TransferFragment transfer = (TransferFragment) host.currentFragment;
        transfer.recipientNameEdit.setText("Max Mustermann");
        transfer.ibanEdit.setText("DE89370400440532013000");
        StandInHome.type(transfer.amountEdit, "12,34");
        transfer.purposeEdit.setText("Essen");
        StandInHome.settle(100);
        return host;
    }

    /** Sends the filled form; returns its authorization once it has ended well and its result screen closed the form. */
    static AuthorizationController send(SingleFragmentHostActivity host) throws Exception {
        TransferFragment transfer = (TransferFragment) host.currentFragment;
        transfer.submitButton.performClick();
        StandInHome.until(() -> transfer.viewModel.transferId.getValue() != null, 30000);
        Integer id = transfer.viewModel.transferId.getValue();
        assertNotNull("not sent: amount " + transfer.amountEdit.getAmount() + ", errors " + transfer.amountErrorView.getText() + "|"
                + transfer.recipientErrorView.getText() + "|" + transfer.ibanErrorView.getText() + "|" + transfer.bicErrorView.getText(), id);
        AuthorizationController order = App.get(TransitionRunner.class).getTransition(id);
        Intent result = null;
        long end = System.currentTimeMillis() + 30000;
        while (result == null && System.currentTimeMillis() < end) {
            StandInHome.settle(50);
            Intent started = shadowOf(host).getNextStartedActivity();
            if (started != null && started.getSerializableExtra("Fragment") == ResultInfoFragment.class) {
                result = started;
            }
        }
        assertEquals(order.errorMessage, AuthorizationStatus.END_OK, order.getStatus());
        assertNotNull(result);

        // E5: the result screen offers the form's finish action; tapping it ends the form.
        SingleFragmentHostNoTitleActivity screen = Robolectric.buildActivity(SingleFragmentHostNoTitleActivity.class, result).setup().get();
        ResultInfoFragment info = (ResultInfoFragment) screen.currentFragment;
        assertEquals(host.getString(R.string.transfer_action_exit), info.firstButton.getText().toString());
        info.firstButton.performClick();
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(result, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        StandInHome.until(host::isFinishing, 30000);
        assertTrue(host.isFinishing());
        return order;
    }

    @Test
    public void transferLowersBalanceAndShowsAsBooking() throws Exception {
        LoginSessionManager2 client = App.get(LoginSessionManager2.class);
        SingleFragmentHostActivity host = openFilledForm();
        BigDecimal before = balance(client);
        send(host);
        assertEquals(0, before.subtract(new BigDecimal("12.34")).compareTo(balance(client)));

        // The refresh of the account brings the order back as a booking.
        Konto konto = App.get(AccountRepository.class).findByIban("DE66100100102222222222");
        App.get(AccountSyncService.class).importUmsaetze(client.new TransactionsRequest(USER, konto, null, false).execute(),
                konto, new Date(), false, 1);
        boolean found = false;
        for (Umsatz umsatz : App.get(DaoSession.class).getUmsatzDao().loadAll()) {
            found |= umsatz.getBetrag() == -12.34;
        }
        assertTrue(found);
    }

    /** E4: the form's scan item opens the scanner; a camera frame holding a payment code fills the form. */
    @Test
    public void scannedPaymentCodeFillsTheForm() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        SingleFragmentHostActivity host = openFilledForm();
        assertTrue(shadowOf(host).clickMenuItem(R.id.actionbar_transfer_scan));
        Intent opened = shadowOf(host).getNextStartedActivity();
        SingleFragmentHostActivity scannerHost = Robolectric.buildActivity(SingleFragmentHostActivity.class, opened).setup().get();
        QrScannerFragment scanner = (QrScannerFragment) scannerHost.currentFragment;

        // The camera hands the scanner a frame (its luminance plane) that shows a GiroCode.
        Camera.Size size = scanner.camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("BCD\n002\n1\nSCT\n\nErika Muster\nDE02120300000000202051\nEUR5.60\n\n\nMiete",
                BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        scanner.previewCallback.onPreviewFrame(frame, scanner.camera);
        assertTrue(scannerHost.isFinishing());
        shadowOf(host).receiveResult(opened, shadowOf(scannerHost).getResultCode(), shadowOf(scannerHost).getResultIntent());
        StandInHome.settle(100);

        TransferFragment transfer = (TransferFragment) host.currentFragment;
        assertEquals("Erika Muster", transfer.recipientNameEdit.getText().toString());
        assertEquals("DE02120300000000202051", transfer.ibanEdit.getText().toString().replace(" ", ""));
        assertEquals(5.6, transfer.amountEdit.getAmount(), 0.001);
        assertEquals("Miete", transfer.purposeEdit.getText().toString());
    }
}
