package unnamed;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Helper class for currency values.
 */
public final class AmountFormatter {

    /**
     * Shared and static; DecimalFormat is not synchronized, so use from several threads at once
     * needs outside locking.
     */
    public static DecimalFormat amountFormat;
    public static DecimalFormat integerFormat;

    static {
        /*
         * Amount pattern; the compiled pattern is not kept.
         * Matched as a whole input:
         * 1,0: is valid
         * 0,10: is valid
         * 0,01: is valid
         * 0,1: is valid
         * 0: is invalid
         * 0,00: is invalid
         * 00,10: is invalid
         * 000,10 is invalid
         * 00,1 is invalid
         * 000,1 is invalid
         */
        Pattern.compile("-?(0,(?:0[1-9]|[1-9]\\d?)|[1-9]\\d{0,2}(?:\\d*|(?:\\.\\d{3})*)(?:,\\d{1,2})?)");
        // Separators are set explicitly: comma for decimals, dot for grouping. For example,
        // 3456.45 formats as "3.456,45".
        final DecimalFormatSymbols formatSymbols = DecimalFormatSymbols.getInstance(Locale.GERMANY);
        formatSymbols.setDecimalSeparator(',');
        formatSymbols.setGroupingSeparator('.');
        // Always two decimals and at least one integer digit, so 0.5 gives "0,50".
        amountFormat = new DecimalFormat("###,###,###,###,##0.00", formatSymbols);
        integerFormat = new DecimalFormat("###,###,###,###,##0", formatSymbols);
    }

    /**
     * Compares two doubles with a tolerance of 1e-06 to handle double inaccuracies.
     */
    public static int compareDoubles(final double value1, final double value2) {
        // The tolerance is absolute, not relative. If either value is NaN, the result is 1 in both
        // argument orders.
        if (Math.abs(value1 - value2) < 1e-06) {
            return 0;
        } else if (value1 < value2) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Compares two doubles with a tolerance of 1e-06 to handle double inaccuracies.
     * Takes possible null values; null is less than any value.
     */
    public static int compareNullableDoubles(final Double value1, final Double value2) {
        final int retVal;
        if (value1 == null && value2 == null) {
            retVal = 0;
        } else if (value1 == null) {
            retVal = -1;
        } else if (value2 == null) {
            retVal = 1;
        } else {
            retVal = compareDoubles(value1, value2);
        }
        return retVal;
    }

    /**
     * Formats the given amount with two decimal places and no currency.
     *
     * @param value : the amount value
     * @return formatted amount in the  format "3.456,45"
     */
    public static String formatAmount(final Number value) {
        if (value == null) {
            // A null amount shows the cleared-string resource instead of a number.
            return App.context.getString(R.string.clearedstring);
        }
        return amountFormat.format(roundToCents(value));
    }

    public static String formatEuro(final Number value) {
        if (value == null) {
            return App.context.getString(R.string.clearedstring) + " \u20AC";
        }
        return amountFormat.format(roundToCents(value)) + " \u20AC";
    }

    public static String formatEuroWhole(final Number value) {
        if (value == null) {
            return App.context.getString(R.string.clearedstring) + " \u20AC";
        }
        // Rounds to cents first, then to whole euros with DecimalFormat's default half-even mode:
        // 2.5 gives "2 €" and 3.5 gives "4 €".
        return integerFormat.format(roundToCents(value)) + " \u20AC";
    }

    public static String formatEuroNbsp(final Number value) {
        if (value == null) {
            return App.context.getString(R.string.clearedstring) + "\u00A0\u20AC";
        }
        // The no-break space keeps the amount and the euro sign on one line.
        return amountFormat.format(roundToCents(value)) + "\u00A0\u20AC"; // NBSP
    }

    public static String formatAmountWithCurrency(final Number value, final String currency) {
        // currency must not be null; "EUR" in any letter case takes the euro path.
        if (currency.toLowerCase().equals ("eur")) {
            return formatEuroNbsp (value);
        }

        final String result  = ((value == null)
                ? App.context.getString(R.string.clearedstring)
                : amountFormat.format(roundToCents(value)))
                + "\u00A0" + currency;

        return result;
    }

    /**
     * Turns an amount string into a search pattern with '%' wildcards.
     * The input value is trimmed; null input gives null.
     *
     * @param str the input value
     * @return the search pattern
     */
    public static String normalizeAmountString(final String str) {
        // Worked results: "1.234,50" gives "%1234.5", "12,3" gives "%12.3%", "12,34" gives
        // "%12.34", "12" gives "%12%" and "-5" gives "-5%". A trailing zero in two decimals is
        // dropped.
        String result = null;
        final String text = (str == null) ? null : str.trim();

        if (text != null) {
            // A dot followed by three digits is treated as grouping and removed before the comma
            // becomes the decimal point, so "1.234,5" becomes "1234.5".
            String plain = text.replaceAll("\\.(?=\\d{3})", "").replace(",", ".");

            boolean noMore = false;
            if (plain.contains (".")) {
                final int len = plain.length ();

                if ((len >= 3) && ('.' == plain.charAt (len-3))){
                    char digit = plain.charAt (len-1);

                    if (Character.isDigit (plain.charAt (len-2)) &&
                            Character.isDigit (digit)) {
                        if ('0' == digit) {
                            plain = plain.substring (0, len-1);
                        }
                    }
                }
                else if ((len >= 2) && ('.' == plain.charAt (len-2))) {
                    final char digit = plain.charAt (len-1);
                    // a single decimal digit may be followed by a second one
                    noMore = Character.isDigit (digit);
                }
                else if ((len >= 1) && ('.' == plain.charAt(len-1))) {
                    noMore = true;
                }
            } else {
                noMore = true;
            }

            // if not negative add a '%' prefix
            if (!plain.startsWith("-")) {
                plain = StringHelper.concat("%", plain);
            }

            // open end unless the decimals are complete
            if (noMore) {
                plain = StringHelper.concat(plain, "%");
            }
            result = plain;
        }

        return result;
    }

    /**
     * Compares two doubles with a tolerance of 1e-06 to handle double inaccuracies.
     */
    public static boolean isGreater(final double value1, final double value2) {
        return compareDoubles(value1, value2) > 0;
    }

    /**
     * Compares two doubles with a tolerance of 1e-06 to handle double inaccuracies.
     */
    public static boolean isGreaterOrEqual(final double value1, final double value2) {
        return compareDoubles(value1, value2) >= 0;
    }

    /**
     * Parses an amount string.
     */
    public static Number parseAmount(final String source) throws AmountParseException {
        if (source == null) {
            throw new AmountParseException("");
        }

        try {
            // DecimalFormat reads the longest valid leading part and returns a Long for whole
            // values, so "12" gives 12L and "12,5x" gives 12.5.
            return amountFormat.parse(source);
        } catch (final Exception ex) {
            throw new AmountParseException("", ex);
        }
    }

    public static Number parseAmountOrZero(final String str) {
        if (str == null) {
            // Null and unparseable input both give Integer 0, which cannot be told apart from a
            // parsed zero.
            return 0;
        } else {
            try {
                return amountFormat.parse(str);
            } catch (final Exception ex) {
            }
        }
        return 0;
    }

    /**
     * Rounds to two decimal places.
     */
    public static Number roundToCents(final Number value) {
        // Half cents round toward positive infinity: 1.234 gives 1.23 and -0.125 gives -0.12. The
        // value must not be null, and the result is always a Double.
        return Math.round(value.doubleValue() * 100) / 100.0;
    }

    /**
     * Compares two doubles with a tolerance of 1e-06 to handle double inaccuracies.
     */
    public static boolean isEqual(final double value1, final double value2) {
        return Math.abs(value1 - value2) < 1e-06;
    }

    /**
     * Compares two doubles with a tolerance of 1e-06 to handle double inaccuracies.
     * A null value is never equal.
     */
    public static boolean isEqualNullable(final Double value1, final Double value2) {
        // Two nulls are not equal here, while compareNullableDoubles returns 0 for them.
        return value1 != null && value2 != null && isEqual(value1, value2);
    }

    /**
     * Compares two doubles with a tolerance of 1e-06 to handle double inaccuracies.
     */
    public static boolean isLess(final double value1, final double value2) {
        return compareDoubles(value1, value2) < 0;
    }

    /**
     * Compares two doubles with a tolerance of 1e-06 to handle double inaccuracies.
     */
    public static boolean isLessOrEqual(final double value1, final double value2) {
        return compareDoubles(value1, value2) <= 0;
    }

    /**
     * Converts a nullable Double Amount value to BigDecimal.
     */
    public static BigDecimal toBigDecimal(final Double amount) {
        // valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 and not its binary
        // expansion.
        return (amount == null) ? null : BigDecimal.valueOf(amount);
    }

    public static Double fromBigDecimal(final BigDecimal amount) {
        return (amount == null) ? null : amount.doubleValue();
    }
}
