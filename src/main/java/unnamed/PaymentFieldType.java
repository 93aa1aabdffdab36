package unnamed;

import java.util.regex.Pattern;

/**
 * Fields of a SEPA credit transfer code, each with the patterns its value may match.
 */
public enum PaymentFieldType {
	/**
	 * ASCII_LETTERS and UNICODE_W are compile-time constants, so they are inlined here despite
	 * being declared later. A class nested in a class is a union: "[[a-zA-Z]0-9]{3}" takes three
	 * letters or digits.
	 */
	SERVICE_TAG(false, String.format("[%s]{3}", PaymentFieldType.ASCII_LETTERS)),
	VERSION(false, String.format("[%s0-9]{3}", PaymentFieldType.ASCII_LETTERS)),
	CHARACTER_SET(false, String.format("[%s0-9]{1}", PaymentFieldType.ASCII_LETTERS)),
	IDENTIFICATION_CODE(false, String.format("[%s0-9]{3}", PaymentFieldType.ASCII_LETTERS)),
	BENEFICIARY_BIC(true,
			String.format("[%s0-9]{8}", PaymentFieldType.ASCII_LETTERS),
			String.format("[%s0-9]{11}", PaymentFieldType.ASCII_LETTERS)),
	BENEFICIARY_NAME(true, String.format("[%s0-9\\s]{1,}", PaymentFieldType.UNICODE_W)),
	/**
	 * Country code, two check digits, then 11 to 27 alphanumerics: 15 to 31 characters in all.
	 */
	BENEFICIARY_ACCOUNT_NR(true, "^(BE|BG|DK|DE|EE|FO|FI|FR|GI|GR|GL|GB|IE|IS|IT|HR|LV|LI|LT|LU|MT|MC|NL|NO|AT|PL|PT|PM|RO|SM|SE|CH|SK|SI|ES|CZ|HU|CY)\\d{2}[0-9A-Za-z]{11,27}$"),
	/**
	 * "EUR12.50", "EUR12." and "EUR7" all match.
	 */
	TRANSFER_AMOUNT(false, "EUR\\d+\\.?\\d{0,2}"),
	TRANSFER_PURPOSE(false, String.format("[%s0-9]{1,4}", PaymentFieldType.ASCII_LETTERS)),
	CREDITOR_REFERENCE(true, String.format("RF\\d\\d[%s0-9]{0,21}", PaymentFieldType.ASCII_LETTERS)),
	REMITTANCE_INFORMATION(false, String.format("[%s0-9\\s]{1,140}", PaymentFieldType.UNICODE_W)),
	BENEFICIARY_ORIGINATOR_INFORMATION(false, String.format("[%s0-9\\s]{1,70}", PaymentFieldType.UNICODE_W));

	/**
	 * Any character except the listed punctuation, so letters of every script pass.
	 */
	public final static String UNICODE_W = "[^\"#<=>@\\[\\]\\\\^_`{|}~]";
	public final static String ASCII_LETTERS = "[a-zA-Z]";

	public Pattern[] patterns;

	PaymentFieldType(boolean optional, String... patterns) {
		this.patterns = new Pattern[patterns.length];

		int i = 0;
		for (String expression : patterns) {
			// Case-insensitive, so "eur5" and "rf18..." match too.
			this.patterns[i] = Pattern.compile(expression, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
			i++;
		}
	}

	/**
	 * Finds a PaymentFieldType with the given ordinal value.
	 *
	 * @param ordinal The ordinal of the wanted type
	 * @return The PaymentFieldType with the ordinal value
	 * @throws IllegalArgumentException if no type has this ordinal
	 */
	public static PaymentFieldType fromOrdinal(int ordinal) {
		// Linear scan; values() returns a new array on each call.
		PaymentFieldType[] allPaymentFieldTypes = PaymentFieldType.values();
		for (PaymentFieldType paymentFieldType : allPaymentFieldTypes) {
			if (paymentFieldType.ordinal() == ordinal) {
				return paymentFieldType;
			}
		}
		throw new IllegalArgumentException(String.format ("Ordinal param must be between 0 and %s. Was %s", allPaymentFieldTypes.length, ordinal));
	}

	/**
	 * Validates the value; for creditor references and account numbers whitespace is removed first.
	 *
	 * @param value The value
	 * @return True if value matches one of the patterns, false otherwise
	 */
	public boolean matches2(String value) {
		// Whitespace is stripped only for these two types, so a grouped "DE.. ...." IBAN still
		// matches. A null value throws NullPointerException.
		if (this == CREDITOR_REFERENCE || this == BENEFICIARY_ACCOUNT_NR) {
			value = value.replaceAll("\\s", "");
		}

		// Valid if any pattern matches the whole value, so a BIC must be exactly 8 or 11
		// characters.
		for (Pattern pattern : patterns) {
			if (pattern.matcher(value).matches()) {
				return true;
			}
		}

		return false;
	}

}
