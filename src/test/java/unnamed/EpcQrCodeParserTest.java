package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text of a scanned payment QR code fills the transfer form, or is refused. */
@RunWith(RobolectricTestRunner.class)
public class EpcQrCodeParserTest {

    @Test
    public void paymentCodeFillsTransfer() throws Exception {
        EpcQrCodeParser parser = new EpcQrCodeParser();
        // Version 2 allows the BIC line to stay empty; the purpose falls back to the remittance text.
        parser.parse("BCD\n002\n1\nSCT\n\nMax Mustermann\nde89370400440532013000\nEUR12.50\n\n\nRechnung 42");

        TransferTrigger.TransferTriggerBuilder transfer = parser.toTransfer();
        assertEquals(12.5, transfer.amount, 0.001);
        assertEquals("Max Mustermann", transfer.recipientName);
        assertEquals("DE89370400440532013000", transfer.recipientIban);
        assertNull(transfer.recipientBic);
        assertEquals("Rechnung 42", transfer.purpose);
    }

    @Test
    public void refusesVersionOneWithoutBicAndForeignServiceTag() {
        assertRefused("BCD\n001\n1\nSCT\n\nMax Mustermann\nDE89370400440532013000\nEUR1", R.string.qr_code_format_error);
        assertRefused("XYZ\n002\n1\nSCT\nGENODEF1ABC\nMax Mustermann\nDE89370400440532013000", R.string.qr_code_unsupported);
        assertRefused("BCD\n002\n1\nSCT\n\nMax Mustermann\nUS12345", R.string.payment_dataentry_unsupported_recipient_iban);
    }

    private static void assertRefused(String text, int errorCode) {
        try {
            new EpcQrCodeParser().parse(text);
            fail("accepted: " + text);
        } catch (EpcQrCodeParser.FormatException e) {
            assertEquals(errorCode, e.errorCode);
        }
    }
}
