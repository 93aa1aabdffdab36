package unnamed;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * The 5 data bits of a QR code's format information: 2 bits of error correction level and 3 bits
 * of data mask index.
 */
public final class FormatInformation {
    public final ErrorCorrectionLevel errorCorrectionLevel;
    public final int dataMask;

    private FormatInformation(int formatBits) {
        errorCorrectionLevel = ErrorCorrectionLevel.forBits((formatBits >> 3) & 0x03);
        dataMask = formatBits & 0x07;
    }

    /**
     * Matches both 15-bit copies against the masked BCH(15,5) code of every data value and keeps
     * the closest; null when more than 3 bits differ.
     */
    public static FormatInformation decodeFormatInformation(int maskedFormatInfo1, int maskedFormatInfo2) {
        int bestDifference = Integer.MAX_VALUE;
        int bestFormatInfo = 0;
        for (int data = 0; data < 32; data++) {
            int remainder = data << 10;
            for (int bit = 14; bit >= 10; bit--) {
                if ((remainder >> bit & 1) != 0) {
                    remainder ^= 0x537 << (bit - 10);
                }
            }
            int code = ((data << 10) | remainder) ^ 0x5412;
            int difference = Math.min(Integer.bitCount(code ^ maskedFormatInfo1), Integer.bitCount(code ^ maskedFormatInfo2));
            if (difference < bestDifference) {
                bestDifference = difference;
                bestFormatInfo = data;
            }
        }
        return bestDifference <= 3 ? new FormatInformation(bestFormatInfo) : null;
    }
}
