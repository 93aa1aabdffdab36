package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitSource;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.StringUtils;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/** Helpers on arrays; INSTANCE is the marker of a lazy value not computed yet (SynchronizedLazy). */
public final class ArrayRanges {

    public static final ArrayRanges INSTANCE = new ArrayRanges();

    private ArrayRanges() {
    }

    /** QR alphanumeric mode characters, indexed by their 6-bit value. */
    private static final String ALPHANUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:";

    /** QR numeric segment: 3 digits per 10 bits, a last pair in 7 bits or a single digit in 4. */
    static void decodeNumeric(BitSource bits, StringBuilder result, int count) throws FormatException {
        while (count > 0) {
            int digits = Math.min(count, 3);
            int width = digits == 3 ? 10 : digits == 2 ? 7 : 4;
            if (bits.available() < width) {
                throw FormatException.getFormatInstance();
            }
            int value = bits.readBits(width);
            if (value >= (digits == 3 ? 1000 : digits == 2 ? 100 : 10)) {
                throw FormatException.getFormatInstance();
            }
            String text = Integer.toString(value);
            for (int pad = text.length(); pad < digits; pad++) {
                result.append('0');
            }
            result.append(text);
            count -= digits;
        }
    }

    /** QR alphanumeric segment: 2 characters per 11 bits, a last one in 6. Under FNC1, % is GS and %% is %. */
    static void decodeAlphanumeric(BitSource bits, StringBuilder result, int count, boolean fc1InEffect) throws FormatException {
        int start = result.length();
        while (count > 0) {
            if (count > 1) {
                if (bits.available() < 11) {
                    throw FormatException.getFormatInstance();
                }
                int pair = bits.readBits(11);
                result.append(alphanumericChar(pair / 45)).append(alphanumericChar(pair % 45));
                count -= 2;
            } else {
                if (bits.available() < 6) {
                    throw FormatException.getFormatInstance();
                }
                result.append(alphanumericChar(bits.readBits(6)));
                count--;
            }
        }
        if (fc1InEffect) {
            for (int i = start; i < result.length(); i++) {
                if (result.charAt(i) == '%') {
                    if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
                        result.deleteCharAt(i + 1);
                    } else {
                        result.setCharAt(i, (char) 0x1D);
                    }
                }
            }
        }
    }

    private static char alphanumericChar(int value) throws FormatException {
        if (value >= ALPHANUMERIC_CHARS.length()) {
            throw FormatException.getFormatInstance();
        }
        return ALPHANUMERIC_CHARS.charAt(value);
    }

    /** QR byte segment in the ECI's charset, else the hinted one, else a guessed one. */
    static void decodeByte(BitSource bits, StringBuilder result, int count, CharacterSetECI currentECI,
                           Collection<byte[]> byteSegments, Map<DecodeHintType, ?> hints) throws FormatException {
        if (8 * count > bits.available()) {
            throw FormatException.getFormatInstance();
        }
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = (byte) bits.readBits(8);
        }
        Charset charset = currentECI != null ? currentECI.getCharset() : StringUtils.guessCharset(bytes, hints);
        result.append(new String(bytes, charset));
        byteSegments.add(bytes);
    }

    /** QR Kanji segment: 13 bits per Shift_JIS character. */
    static void decodeKanji(BitSource bits, StringBuilder result, int count) throws FormatException {
        decodeDoubleByte(bits, result, count, 0xC0, 0x1F00, 0x8140, 0xC140, StringUtils.SHIFT_JIS_CHARSET);
    }

    /** QR Hanzi segment: 13 bits per GB2312 character. */
    static void decodeHanzi(BitSource bits, StringBuilder result, int count) throws FormatException {
        decodeDoubleByte(bits, result, count, 0x60, 0xA00, 0xA1A1, 0xA6A1, StringUtils.GB2312_CHARSET);
    }

    private static void decodeDoubleByte(BitSource bits, StringBuilder result, int count, int divisor,
                                         int split, int lowOffset, int highOffset, Charset charset) throws FormatException {
        if (count * 13 > bits.available() || charset == null) {
            throw FormatException.getFormatInstance();
        }
        byte[] bytes = new byte[2 * count];
        for (int i = 0; i < count; i++) {
            int packed = bits.readBits(13);
            int value = ((packed / divisor) << 8) | (packed % divisor);
            value += value < split ? lowOffset : highOffset;
            bytes[2 * i] = (byte) (value >> 8);
            bytes[2 * i + 1] = (byte) value;
        }
        result.append(new String(bytes, charset));
    }
}
