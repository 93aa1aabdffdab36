/*
 * Extracts purpose text and IBANs from free-form transfer text with regular expressions.
 * selectPattern picks the pattern with a keyword section when the text contains a purpose keyword,
 * and extractPurpose returns its second group. findIban tries an IBAN at the start of the text,
 * then at the end. The whitespace helpers clean up results, since groups keep their leading
 * spaces.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses transaction purpose information using regular expressions.
 */
public class PurposeParser {

    /// Detects texts that contain a purpose keyword such as "vwz" or "verwendungszweck".
    public static final Pattern purposePrefixPattern = Pattern.compile(".*(?:\\s|^)(?:fuer|für|vz|vwz|verwendungszweck)\\s.*");

    /**
     * Group 1 is an optional German-style amount, such as "0,05", "1.234,56" or "12", followed by
     * an optional currency word and optional "an". Group 2 is the rest. Example: "12,50 eur miete"
     * gives group 1 "12,50" and group 2 " miete", with its leading space.
     */
    public static final Pattern amountPurposePattern = Pattern.compile("(?:-?(0,(?:0[1-9]|[1-9]\\d?)|[1-9]\\d{0,2}(?:\\d*|(?:\\.\\d{3})*)(?:,\\d{1,2})?))?(?:\\s*(?:eu|eur|euro|€))?(?:(?:\\s+|^)an)?((?:\\s|^).*?)?", Pattern.CASE_INSENSITIVE);
    /**
     * Like the pattern above, but group 2 stops before a purpose keyword and group 3 holds the
     * text after it. Example: "20 an max vwz miete" gives group 2 " max" and group 3 "miete".
     */
    public static final Pattern amountPurposePrefixPattern = Pattern.compile("(?:-?(0,(?:0[1-9]|[1-9]\\d?)|[1-9]\\d{0,2}(?:\\d*|(?:\\.\\d{3})*)(?:,\\d{1,2})?))?(?:\\s*(?:eu|eur|euro|€))?(?:(?:\\s+|^)an)?((?:\\s|^).*?)?(?:\\s|^)(?:fuer|für|vz|vwz|verwendungszweck)\\s(.*)?", Pattern.CASE_INSENSITIVE);

    /**
     * Group 1 is either two letters, two digits and space-separated blocks of 1 to 4 characters,
     * or two letters and 13 to 29 characters. It must start the text and be followed by whitespace
     * or the end.
     */
    public static final Pattern ibanLeadingPattern = Pattern.compile("(?<=^)(?:iban\\s+)?((?:[A-Za-z]{2})\\s?\\d{2}\\s?(?:(?:[0-9A-Za-z]{1,4}\\s?))+|(?:[A-Za-z]{2})\\s?[0-9A-Za-z]{13,29})(?=\\s|$)", Pattern.CASE_INSENSITIVE);
    /**
     * Same IBAN shape, but it must follow whitespace and end the text.
     */
    public static final Pattern ibanTrailingPattern = Pattern.compile("(?<=\\s)(?:iban\\s+)?((?:[A-Za-z]{2})\\s?\\d{2}\\s?(?:(?:[0-9A-Za-z]{1,4}\\s?))+|(?:[A-Za-z]{2})\\s?[0-9A-Za-z]{13,29})(?=$)", Pattern.CASE_INSENSITIVE);

    /**
     * Null when the pattern has fewer groups than requested. Otherwise matcher.group, which is
     * itself null for an optional group that did not take part. Needs a prior successful match.
     */
    public static String groupOrNull(Matcher matcher, int group) {
        if (matcher.groupCount() < group) {
            return null;
        }
        return matcher.group(group);
    }

    /**
     * Returns the matcher left on the accepted match, so callers can read group 1 and its
     * position; otherwise null.
     */
    public static Matcher findIban(final String purposeText) {
        if (purposeText == null) {
            return null;
        }

        Matcher matcher = PurposeParser.ibanLeadingPattern.matcher(purposeText);
        boolean found = matcher.find();
        if (!found) {
            matcher = PurposeParser.ibanTrailingPattern.matcher(purposeText);
            found = matcher.find();
        }

        if (found) {
            // Spaces inside the match are removed only for the length check; the returned matcher
            // still holds the spaced text.
            String iban = matcher.group(1).replaceAll("\\s+", "");

            // Accept only matches of 15 to 31 characters without whitespace
            if (iban.length() >= 15 && iban.length() <= 31) {
                return matcher;
            }
        }

        return null;
    }

    /**
     * Each run of spaces, tabs or line breaks becomes one space; ends are not trimmed.
     */
    public static String collapseWhitespace(final String text) {
        if (text == null) {
            return null;
        }

        return text.replaceAll("\\s+", " ");
    }

    /**
     * Strips one leading whitespace character per pass; (?s) lets the test match text containing
     * line breaks. Empty strings and null come back unchanged.
     */
    public static String trimLeading(String text) {
        while ((text != null) && text.matches("(?s)\\s.*")) {
            text = text.substring(1);
        }

        return text;
    }

    /**
     * Text must not be null. The keyword test uses matches(), so the keyword must stand after
     * whitespace or at the start and be followed by whitespace.
     */
    public static Matcher selectPattern(String text) {
        if (purposePrefixPattern.matcher(text).matches()) {
            return amountPurposePrefixPattern.matcher(text);
        }
        return amountPurposePattern.matcher(text);
    }

    public static String extractPurpose(String text) {
        Matcher matcher = selectPattern(text);

        if (matcher.matches()) {
            // Group 2 is the text before a keyword in the prefix pattern and the text after amount
            // and currency in the other pattern.
            return groupOrNull(matcher, 2);
        }

        return null;
    }

}
