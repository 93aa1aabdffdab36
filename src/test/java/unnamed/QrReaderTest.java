package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.BitSource;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.detector.Detector;

import org.junit.Test;

/** The project's binarizer and QR decoder read back the text of a QR code image made by zxing. */
public class QrReaderTest {

    @Test
    public void decodesGeneratedQrCodeImage() throws Exception {
        String text = "BCD\n002\n1\nSCT\nGENODEF1ABC\nMax Mustermann\nDE89370400440532013000\nEUR12.34";
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int width = code.getWidth();
        int height = code.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap image = new BinaryBitmap(new BlockBinarizer(new RGBLuminanceSource(width, height, pixels)));
        BitMatrix modules = new Detector(image.getBlackMatrix()).detect().getBits();

        assertEquals(text, new QrDecoder().decode(modules, null).getText());
    }

    @Test
    public void decodesHanziSegmentOfGb2312Row6() throws Exception {
        // Greek alpha and beta are GB2312 A6C1 and A6C2; a Hanzi segment holds them as 5 * 0x60 + 0x20 and + 0x21.
        BitArray bits = new BitArray();
        bits.appendBits(5 * 0x60 + 0x20, 13);
        bits.appendBits(5 * 0x60 + 0x21, 13);
        byte[] bytes = new byte[4];
        bits.toBytes(0, bytes, 0, 4);
        StringBuilder result = new StringBuilder();

        ArrayRanges.decodeHanzi(new BitSource(bytes), result, 2);

        assertEquals("\u03b1\u03b2", result.toString());
    }
}
