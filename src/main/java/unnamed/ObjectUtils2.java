package unnamed;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe value helpers: a value or a default where it is null, null-safe equality, spans and
 * lists of ids in bundles and preferences.
 */
public final class ObjectUtils2 {

    private ObjectUtils2() {
    }

    public static boolean valueOrDefault(final Object value, final boolean defaultValue) {
        return value == null ? defaultValue : (Boolean) value;
    }

    public static int valueOrDefault(final Object value, final int defaultValue) {
        return value == null ? defaultValue : ((Number) value).intValue();
    }

    public static long valueOrDefault(final Object value, final long defaultValue) {
        return value == null ? defaultValue : ((Number) value).longValue();
    }

    public static double valueOrDefault(final Object value, final double defaultValue) {
        return value == null ? defaultValue : ((Number) value).doubleValue();
    }

    public static <T> T valueOrDefault(final T value, final T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean orDefault(final Object value, final boolean defaultValue) {
        return value == null ? defaultValue : (Boolean) value;
    }

    public static int orDefault(final Object value, final int defaultValue) {
        return value == null ? defaultValue : ((Number) value).intValue();
    }

    public static long orDefault(final Object value, final long defaultValue) {
        return value == null ? defaultValue : ((Number) value).longValue();
    }

    public static double orDefault(final Object value, final double defaultValue) {
        return value == null ? defaultValue : ((Number) value).doubleValue();
    }

    public static <T> T orDefault(final T value, final T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean defaultIfNull(final Object value, final boolean defaultValue) {
        return value == null ? defaultValue : (Boolean) value;
    }

    public static int defaultIfNull(final Object value, final int defaultValue) {
        return value == null ? defaultValue : ((Number) value).intValue();
    }

    public static long defaultIfNull(final Object value, final long defaultValue) {
        return value == null ? defaultValue : ((Number) value).longValue();
    }

    public static double defaultIfNull(final Object value, final double defaultValue) {
        return value == null ? defaultValue : ((Number) value).doubleValue();
    }

    public static <T> T defaultIfNull(final T value, final T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean getOrDefault(final Object value, final boolean defaultValue) {
        return value == null ? defaultValue : (Boolean) value;
    }

    public static int getOrDefault(final Object value, final int defaultValue) {
        return value == null ? defaultValue : ((Number) value).intValue();
    }

    public static long getOrDefault(final Object value, final long defaultValue) {
        return value == null ? defaultValue : ((Number) value).longValue();
    }

    public static double getOrDefault(final Object value, final double defaultValue) {
        return value == null ? defaultValue : ((Number) value).doubleValue();
    }

    public static <T> T getOrDefault(final T value, final T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean compare(final Object value, final boolean defaultValue) {
        return value == null ? defaultValue : (Boolean) value;
    }

    public static int compare(final Object value, final int defaultValue) {
        return value == null ? defaultValue : ((Number) value).intValue();
    }

    public static long compare(final Object value, final long defaultValue) {
        return value == null ? defaultValue : ((Number) value).longValue();
    }

    public static double compare(final Object value, final double defaultValue) {
        return value == null ? defaultValue : ((Number) value).doubleValue();
    }

    public static <T> T compare(final T value, final T defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static boolean booleanOrDefault(final Object value, final boolean defaultValue) {
        return value == null ? defaultValue : (Boolean) value;
    }

    public static boolean toBoolean(final Object value, final boolean defaultValue) {
        return value == null ? defaultValue : (Boolean) value;
    }

    public static boolean isTrue(final Object value, final boolean defaultValue) {
        return value == null ? defaultValue : (Boolean) value;
    }

    public static boolean matchesBool(final Object value, final boolean defaultValue) {
        return value == null ? defaultValue : (Boolean) value;
    }

    public static boolean value(final Object value, final boolean defaultValue) {
        return value == null ? defaultValue : (Boolean) value;
    }

    public static long longOrDefault(final Object value, final long defaultValue) {
        return value == null ? defaultValue : ((Number) value).longValue();
    }

    public static long toLong(final Object value, final long defaultValue) {
        return value == null ? defaultValue : ((Number) value).longValue();
    }

    public static int intOrDefault(final Object value, final int defaultValue) {
        return value == null ? defaultValue : ((Number) value).intValue();
    }

    public static int toInt(final Object value, final int defaultValue) {
        return value == null ? defaultValue : ((Number) value).intValue();
    }

    public static int integerOrDefault(final Object value, final int defaultValue) {
        return value == null ? defaultValue : ((Number) value).intValue();
    }

    public static double doubleOrDefault(final Object value, final double defaultValue) {
        return value == null ? defaultValue : ((Number) value).doubleValue();
    }

    public static double toDouble(final Object value, final double defaultValue) {
        return value == null ? defaultValue : ((Number) value).doubleValue();
    }

    public static boolean isEqual(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean areEqual(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean nullSafeEquals(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean safeEquals(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalNullable(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsSafe(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalIds(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean longsEqual(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean intEquals(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsInt(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean booleanValue(final Object value, final boolean defaultValue) {
        return booleanOrDefault(value, defaultValue);
    }

    public static int intValue(final Object value, final int defaultValue) {
        return intOrDefault(value, defaultValue);
    }

    public static boolean stringsEqual(final Object a, final Object b) {
        return isEqual(a, b);
    }

    public static boolean matchesText(final Object a, final Object b) {
        return isEqual(a, b);
    }

    public static boolean doublesEqual(final Object a, final Object b) {
        return isEqual(a, b);
    }

    public static boolean sameLong(final Object a, final Object b) {
        return isEqual(a, b);
    }

    /** Equality of two IBANs or account numbers, ignoring blanks and case. */
    public static boolean equalsNormalized(final String a, final String b) {
        return a == null ? b == null : b != null && a.replaceAll("\\s", "").equalsIgnoreCase(b.replaceAll("\\s", ""));
    }

    public static int compareDoubles(final double a, final double b) {
        return Double.compare(a, b);
    }

    /** Compares two amounts, a null one counting as 0. */
    public static int compareNullableDoubles(final Double a, final Double b) {
        return Double.compare(a == null ? 0d : a, b == null ? 0d : b);
    }

    /** Appends text with the given spans over it. */
    public static void appendStyled(final SpannableStringBuilder builder, final CharSequence text, final Object... spans) {
        final int start = builder.length();
        builder.append(text);
        for (final Object span : spans) {
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Same as {@link #appendStyled}. */
    public static void appendSpans(final SpannableStringBuilder builder, final CharSequence text, final Object... spans) {
        appendStyled(builder, text, spans);
    }

    public static void removeSpans(final CharSequence text, final Class<?> type) {
        if (text instanceof Spannable) {
            final Spannable spannable = (Spannable) text;
            for (final Object span : spannable.getSpans(0, spannable.length(), type)) {
                spannable.removeSpan(span);
            }
        }
    }

    public static long[] toLongArray(final Collection<Long> values) {
        final long[] result = new long[values.size()];
        int i = 0;
        for (final Long value : values) {
            result[i++] = value;
        }
        return result;
    }

    public static void putLongList(final Bundle bundle, final String key, final Collection<Long> values) {
        bundle.putLongArray(key, toLongArray(values));
    }

    public static void writeLongList(final Bundle bundle, final String key, final Collection<Long> values) {
        putLongList(bundle, key, values);
    }

    /** Adds the ids stored under key to target; a missing bundle or key adds none. */
    public static void readLongList(final Bundle bundle, final String key, final Collection<Long> target) {
        final long[] values = bundle == null ? null : bundle.getLongArray(key);
        if (values != null) {
            for (final long value : values) {
                target.add(value);
            }
        }
    }

    /** Comma-separated ids, as {@link #splitInto} reads them. */
    public static String joinToString(final Collection<?> values) {
        return TextUtils.join(",", values);
    }

    public static void splitInto(final String joined, final Collection<Long> target) {
        for (final String part : joined.split(",")) {
            if (!part.trim().isEmpty()) {
                target.add(Long.valueOf(part.trim()));
            }
        }
    }
}
