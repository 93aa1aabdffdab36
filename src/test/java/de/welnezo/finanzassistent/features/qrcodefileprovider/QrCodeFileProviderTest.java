package de.welnezo.finanzassistent.features.qrcodefileprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.InvalidParameterException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * File sharing: a payment code becomes a QR image in the cache that decodes to the same text; the same
 * code gives the same file, and a request without data is refused. The provider is the one the manifest
 * registers for the URI's authority.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeFileProviderTest {

    private static QrCodeFileProvider provider(Uri uri) {
        return (QrCodeFileProvider) ApplicationProvider.getApplicationContext().getContentResolver()
                .acquireContentProviderClient(uri).getLocalContentProvider();
    }

    @Test
    public void paymentCodeBecomesCachedQrImage() throws Exception {
        String code = "BCD\n002\n1\nSCT\n\nMax Muster\nDE02120300000000202051\nEUR12.50";
        Uri uri = QrCodeFileProvider.buildQrUri(code);
        QrCodeFileProvider provider = provider(uri);

        File file = provider.getOrCreateQrFile(uri);
        assertTrue(file.getName().startsWith("qrcode_") && file.length() > 0);
        assertEquals(file, provider.getOrCreateQrFile(uri));

        byte[] png = Files.readAllBytes(file.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(code, decoded);
    }

    @Test(expected = InvalidParameterException.class)
    public void requestWithoutDataIsRefused() {
        Uri uri = Uri.parse("content://de.welnezo.finanzassistent.bezahlcodeqr/qr");
        provider(uri).generateQrFile(uri);
    }
}
