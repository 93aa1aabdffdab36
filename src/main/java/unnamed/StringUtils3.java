package unnamed;

import de.welnezo.finanzassistent.core.App;

import java.math.BigInteger;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers for IBANs, BICs, bank codes, PINs and SQL pieces.
 */
public final class StringUtils3 {

    /** Blanks and other whitespace. */
    public static final Pattern PATTERN = Pattern.compile("\\s+");

    /** Shakes each field of a refused input. */
    public static void highlightError(android.app.Activity activity, android.view.View... fields) {
        for (android.view.View field : fields) {
            StringUtils.shakeView(activity, field);
        }
    }

    private static final Pattern IBAN = Pattern.compile("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}");
    private static final Pattern BIC = Pattern.compile("[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3})?");
    /** The PIN has as many digits as the PIN dialog has fields. */
    private static final Pattern PIN = Pattern.compile("[0-9]{5}");

    private StringUtils3() {
    }

    public static String normalize(final String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    /** The IBAN without blanks, in capitals; an account without IBAN keeps null. */
    public static String normalizeIban(final String iban) {
        return iban == null ? null : PATTERN.matcher(iban).replaceAll("").toUpperCase(Locale.ROOT);
    }

    /** The IBAN in groups of four, e.g. "DE89 3704 0044 0532 0130 00". */
    public static String formatIban(final String iban) {
        if (iban == null) {
            return "";
        }
        final String plain = normalizeIban(iban);
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < plain.length(); i += 4) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(plain, i, Math.min(i + 4, plain.length()));
        }
        return builder.toString();
    }

    public static String formatBic(final String bic) {
        return bic == null ? "" : normalizeIban(bic);
    }

    /** A German bank code as "370 400 44". */
    public static String format(final String bankCode) {
        if (bankCode == null) {
            return "";
        }
        final String plain = PATTERN.matcher(bankCode).replaceAll("");
        if (plain.length() != 8) {
            return plain;
        }
        return plain.substring(0, 3) + ' ' + plain.substring(3, 6) + ' ' + plain.substring(6);
    }

    /** Whether the IBAN has the right form and its check digits are right (ISO 13616, mod 97). */
    public static boolean isValidIban(final String iban) {
        if (iban == null) {
            return false;
        }
        final String plain = normalizeIban(iban);
        if (!IBAN.matcher(plain).matches()) {
            return false;
        }
        final String rearranged = plain.substring(4) + plain.substring(0, 4);
        final StringBuilder digits = new StringBuilder();
        for (int i = 0; i < rearranged.length(); i++) {
            digits.append(Character.digit(rearranged.charAt(i), 36));
        }
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    public static boolean isGermanIban(final String iban) {
        return isValidIban(iban) && normalizeIban(iban).startsWith("DE") && normalizeIban(iban).length() == 22;
    }

    public static boolean isValidBic(final String bic) {
        return bic != null && BIC.matcher(normalizeIban(bic)).matches();
    }

    public static boolean isValidPin(final EncryptedString pin) {
        return pin != null && PIN.matcher(pin.decrypt()).matches();
    }

    public static boolean isValidPassword(final EncryptedString password) {
        return isValidPin(password);
    }

    public static String stripLeadingZeros(final String number) {
        if (number == null) {
            return null;
        }
        int i = 0;
        while (i < number.length() - 1 && number.charAt(i) == '0') {
            i++;
        }
        return number.substring(i);
    }

    public static StringBuilder concatThree(final Object first, final Object second, final Object third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /** When the mobile charging data was last fetched; 0 makes the next visit fetch it again. */
    public static long timestamp;

    public static void setTimestamp(final long time) {
        timestamp = time;
    }

    /** The calling thread's stack, one frame a line, as report details. */
    public static String buildTrace() {
        final StringBuilder trace = new StringBuilder();
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            trace.append(frame).append('\n');
        }
        return trace.toString();
    }

    /** The current time as report details. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /**
     * Tells the screens waiting for the initial import (ImportWaitFragment) that it has finished.
     */
    public static void notifyImportFinished() {
        App.getEventBus().post(new ImportFinishedEvent());
    }
}
