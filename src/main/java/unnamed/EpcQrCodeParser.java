/*
 * Parses line-separated payment data into fieldValues, keyed by PaymentFieldType, where the line
 * at position n belongs to the type with ordinal n, and turns the stored fields into a
 * TransferTrigger builder. parse must run first: it splits and trims the lines, requires a known
 * charset id, checks each field up to BENEFICIARY_ACCOUNT_NR, then the service tag and version,
 * then the BIC, and finally stores the optional fields. Each rejection throws FormatException
 * carrying a string resource id, while getField and toTransfer only read the map.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import android.text.TextUtils;
import android.util.SparseArray;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class EpcQrCodeParser implements Serializable {

    /**
     * Every case-insensitive match is deleted from an accepted amount field before it is stored,
     * so only the text around EUR is kept.
     */
    public static final Pattern currencyPattern = Pattern.compile("EUR", Pattern.CASE_INSENSITIVE);
    /**
     * US locale makes the dot the decimal separator and the comma a grouping mark, so "1,234.50"
     * parses to 1234.5.
     */
    public static final NumberFormat amountFormat = NumberFormat.getInstance(Locale.US);
    /**
     * parse rejects any version line not equal to the strings Bits.format gives for 1 and 2.
     */
    public static final Set<String> validVersions = new HashSet<String>() {{
        add(Bits.format(1));
        add(Bits.format(2));
    }};
    public static final List<String> serviceTags = new ArrayList<String>() {{
        add("BCD");
    }};
    /**
     * Keyed by the numeric charset line; parse throws unless that line is an integer with an entry
     * here.
     */
    public static final SparseArray<String> charsetNames = new SparseArray<String>() {{
        put(1, "UTF8");
        put(2, "ISO-8859-1");
        put(3, "ISO-8859-2");
        put(4, "ISO-8859-4");
        put(5, "ISO-8859-5");
        put(6, "ISO-8859-7");
        put(7, "ISO-8859-10");
        put(8, "ISO-8859-15");
    }};
    /**
     * Insertion-ordered; an optional field that failed matching, or a missing version 2 BIC, is
     * stored with a null value rather than left out.
     */
    public Map<PaymentFieldType, String> fieldValues = new LinkedHashMap<>();

    /**
     * Amount falls back to 0 when missing or unparseable; the purpose takes the remittance
     * information, else the creditor reference, else an empty string.
     */
    public TransferTrigger.TransferTriggerBuilder toTransfer() {
        int logLevel = Constants2.LOG_LEVEL;
        TransferTrigger.TransferTriggerBuilder builder = new TransferTrigger.TransferTriggerBuilder();
        String amount = getField(PaymentFieldType.TRANSFER_AMOUNT);
        if (!TextUtils.isEmpty(amount)) {
            try {
                builder.amount = amountFormat.parse(amount).doubleValue();
            } catch (ParseException e) {
                logLevel = Constants2.LOG_LEVEL;
                builder.amount = 0d;
            }
        } else {
            builder.amount = 0d;
        }
        builder.recipientName = getField(PaymentFieldType.BENEFICIARY_NAME);
        builder.recipientIban = StringUtils3.normalizeIban(getField(PaymentFieldType.BENEFICIARY_ACCOUNT_NR));
        builder.recipientBic = getField(PaymentFieldType.BENEFICIARY_BIC);

        String remittance = getField(PaymentFieldType.REMITTANCE_INFORMATION);
        if (TextUtils.isEmpty(remittance)) remittance = getField(PaymentFieldType.CREDITOR_REFERENCE);
        builder.purpose = TextUtils.isEmpty(remittance) ? "" : remittance;

        return builder;
    }

    /**
     * Returns null both for a type never stored and for one stored with a null value.
     */
    public String getField(PaymentFieldType type) {
        return fieldValues.containsKey(type) ? fieldValues.get(type) : null;
    }

    public void parse(String data) throws FormatException {
        int logLevel = Constants2.LOG_LEVEL;
        // Accepts CRLF, LFCR, CR or LF as breaks; limit -1 keeps trailing empty strings, so
        // "BCD\n" yields two fields and a trailing newline adds a field that counts toward the
        // length limits.
        String[] fields = data.split("(\r\n|\n\r|\r|\n)", -1);
        // There must be a line for each field up to BENEFICIARY_ACCOUNT_NR and no more lines than
        // there are field types.
        if (fields.length <= PaymentFieldType.BENEFICIARY_ACCOUNT_NR.ordinal() ||
                fields.length > PaymentFieldType.values().length) {
            throw new FormatException(R.string.qr_code_format_error);
        }

        String charsetIdField = fields[PaymentFieldType.CHARACTER_SET.ordinal()];
        int charsetId = -1;
        if (charsetIdField != null) {
            try {
                // A non-numeric value leaves charsetId at -1, which has no name, so the check
                // below throws.
                charsetId = Integer.parseInt(charsetIdField.trim());
            } catch (NumberFormatException e) {
                logLevel = Constants2.LOG_LEVEL;
            }
        }
        String charsetName = charsetNames.get(charsetId);
        if (charsetName == null) {
            throw new FormatException(R.string.qr_code_format_error);
        }

        int idx = 0;
        boolean correct = false;
        for (int i = 0; i < fields.length; i++) {
            fields[i] = fields[i].trim();
        }
        // validate mandatory fields only
        while (idx <= PaymentFieldType.BENEFICIARY_ACCOUNT_NR.ordinal()) {
            // BIC is skipped here because whether it may be missing depends on the version, which
            // is checked only after this loop.
            PaymentFieldType type = PaymentFieldType.fromOrdinal(idx);
            if (type != PaymentFieldType.BENEFICIARY_BIC) {
                String value = fields[idx];
                if (type.matches2(value)) {
                    fieldValues.put(type, value);
                } else {
                    // An invalid account number gets its own message; every other mandatory field
                    // uses the general format error.
                    throw new FormatException(type == PaymentFieldType.BENEFICIARY_ACCOUNT_NR ? R.string.payment_dataentry_unsupported_recipient_iban : R.string.qr_code_format_error);
                }
            }
            idx++;
        }
        String tagFLD = getField(PaymentFieldType.SERVICE_TAG);
        for (String serviceTag : serviceTags) correct |= serviceTag.equalsIgnoreCase(tagFLD);
        if (!correct) {
            throw new FormatException(R.string.qr_code_unsupported);
        }
        String version = getField(PaymentFieldType.VERSION);
        if (!validVersions.contains(version)) {
            throw new FormatException(R.string.qr_code_format_error);
        }
        PaymentFieldType type = PaymentFieldType.BENEFICIARY_BIC;
        String value = fields[type.ordinal()];
        // A missing version 2 BIC still gets a null entry, keeping one map entry per line for the
        // size check.
        if (type.matches2(value)) {
            fieldValues.put(type, value);
        } else if (Bits.format(2).equals(version)) {
            // version 2 accepts a missing BIC
            fieldValues.put(type, null);
        }
        else throw new FormatException(R.string.qr_code_format_error);

        // validate the rest where available
        int hdrCount = fields.length;
        while (idx < fields.length && idx < PaymentFieldType.values().length) {
            value = fields[idx];
            type = PaymentFieldType.fromOrdinal(idx);
            // Optional fields that fail matching are stored as null instead of throwing.
            if (!type.matches2(value)) {
                value = null;
            } else if (type == PaymentFieldType.TRANSFER_AMOUNT) {
                value = currencyPattern.matcher(value).replaceAll("");
            }
            fieldValues.put(type, value);
            idx++;
        }
        // Each line index has stored one key by now, so on a fresh instance the size equals the
        // line count; entries left by an earlier parse call on this instance can make it differ.
        if (fieldValues.size() != hdrCount) {
            throw new FormatException(R.string.qr_code_format_error);
        }
    }

    public static class FormatException extends Exception {
        public final int errorCode;

        public FormatException(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    @Override
    public String toString() {
        return fieldValues.toString();
    }
}
