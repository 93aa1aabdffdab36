package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.SECOND;
import static java.util.Calendar.YEAR;

/**
 * A helper class to parse textual input as date ranges.
 */
public class DateRangeParser {

    /**
     * One per instance and not synchronized. It parses only a day of month, which yields a date in
     * January 1970 in the calendar zone.
     */
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("dd") {{
        setTimeZone(DateUtils2.calendarZone);
    }};

    /**
     * Walks back one year per step from endMonth, newest first. textRange 0 gives one-day ranges
     * and 1 gives one-month ranges; any other value throws IllegalArgumentException. Neither
     * argument is modified.
     */
    public static List<Pair<Date, Date>> buildMonthRanges(Date firstLimit, Calendar endMonth, int textRange) {
        Date limitCopy = new Date(firstLimit.getTime());
        Calendar date = DateUtils2.copy(endMonth);

        List<Pair<Date, Date>> list = new ArrayList<>();
        Pair<Date, Date> pair;
        while (true) {
            Date hight;
            if (textRange == 0) {
                Calendar tmp = DateUtils2.copy(date);
                tmp.add(DATE, 1);
                // Each range ends one second before the next day starts, e.g. 14.05 00:00:00 to
                // 14.05 23:59:59.
                tmp.add(SECOND, -1);
                hight = tmp.getTime();
            } else {
                if (textRange != 1) {
                    throw new IllegalArgumentException();
                }
                Calendar tmp = DateUtils2.copy(date);
                tmp.add(MONTH, 1);
                tmp.add(SECOND, -1);
                hight = tmp.getTime();
            }
            pair = new Pair(date.getTime(), hight);
            // Stops at the first range that starts before firstLimit and does not contain it. For
            // example, end 14.05.2024 with first booking 03.03.2022 gives ranges in 2024, 2023 and
            // 2022, then stops at 2021.
            if (pair.first.after(limitCopy) || DateUtils2.isWithin(limitCopy, pair.first, pair.second, DateUtils2.calendarZone)) {
                list.add(pair);
                date.add(YEAR, -1);
            } else {
                break;
            }
        }
        return list;
    }

    /**
     * Changes the given calendar itself and returns it.
     */
    public static Calendar toStartOfYear(final Calendar input) {
        input.set(Calendar.MONTH, Calendar.JANUARY);
        input.set(Calendar.DAY_OF_MONTH, 1);
        DateUtils2.clearTime(input);
        return input;
    }

    /**
     * Returns null when the separator is absent, and neither part contains it. For example,
     * splitAtLast(".", "14.05.2015") gives "14.05" and "2015".
     */
    public static String[] splitAtFirst(final String separator, final String text) {
        final int ix = text.indexOf(separator);
        return ix > -1
                ? new String[]{text.substring(0, ix), text.substring(separator.length() + ix)}
                : null;
    }

    public static String[] splitAtLast(final String separator, final String text) {
        final int ix = text.lastIndexOf(separator);
        return ix > -1
                ? new String[]{text.substring(0, ix), text.substring(separator.length() + ix)}
                : null;
    }

    /**
     * An empty list gives null. Otherwise there is one booking-date range condition per pair,
     * joined with OR.
     */
    public static WhereCondition buildWhereCondition(List<Pair<Date, Date>> list) {
        if (list.isEmpty()) {
            return null;
        } else {
            ArrayList<WhereCondition> whereConditions = new ArrayList<>(list.size());
            for (int i = 0; i < list.size(); i++) {
                whereConditions.add(UmsatzDao.Properties.Buchungstag.between(list.get(i).first, list.get(i).second));
            }
            return SqlCipherHelper.combineOr(whereConditions, App.get(UmsatzDao.class).queryBuilder());
        }
    }

    /**
     * Parses a string as date range.
     * The valid input formats are:
     * <ul>
     * <li>dd.mm.yyyy: single day, no year wraparound</li>
     * <li>mmm yyyy: time period of a month, no year wraparound</li>
     * <li>yyyy: time period of a year, no year wraparound</li>
     * <li>dd.mm: that day in every year back to the first transaction</li>
     * <li>MMMM: that month in every year back to the first transaction</li>
     * </ul>
     * Any invalid input is parsed as an empty list of time ranges.
     */
    public List<Pair<Date, Date>> parseDateRange(final String queryText) {
        final TransactionActions transactionActions = App.get(TransactionActions.class);
        Objects.requireNonNull(transactionActions);
        Long firstTransactionBookingDate = App.get(SqlCipherHelper.class).aggregateLong("UMSATZ", 3,
                UmsatzDao.Properties.Buchungstag, null);
        Date firstTransactionestimatedBooking = firstTransactionBookingDate != null
                && firstTransactionBookingDate > 0
                ? new Date(firstTransactionBookingDate)
                : null;

        // Without a positive earliest booking date, every query gives an empty list.
        if (firstTransactionestimatedBooking == null) {
            return Collections.emptyList();
        }
        final List<Pair<Date, Date>> result;
        if (TextUtils.isEmpty(queryText)) {
            result = Collections.emptyList();
        } else {
            // Runs of whitespace become one space, so "mai   2015 " becomes "mai 2015".
            String query = queryText.trim().replaceAll("\\s+", " ");
            if (TextUtils.isEmpty(query)) {
                result = Collections.emptyList();
            } else {
                final Calendar now = Calendar.getInstance(DateUtils2.calendarZone);
                final Calendar actual = Calendar.getInstance(DateUtils2.calendarZone);
                // actual starts at 1 January of the current year. Each matcher may change it, and
                // the first match in the order below wins.
                toStartOfYear(actual);
                // Falls dem String ein Datum mit Jahr angehängt ist, versuche dieses zu parsen
                if (matchesDayMonthYear(splitAtLast(".", query), actual)
                        || matchesDayMonthYear(splitAtLast(" ", query), actual)) {
                    DateUtils2.clearTime(actual);
                    Date startOfDay = actual.getTime();
                    actual.add(DATE, 1);
                    actual.add(SECOND, -1);
                    Date endOfDay = actual.getTime();
                    result = Arrays.asList(new Pair<>(startOfDay, endOfDay));
                } else {
                    // Monat mit Jahr (z.B. MAR 2001). Parsen und falls erfolgreich, abdecken für den
                    // gesamten Monat.
                    String[] parts = splitAtFirst(" ", query);
                    boolean isMonth;
                    if (parts != null && parseMonth(parts[0], 3, true, actual)) {
                        int mon = actual.get(MONTH);
                        if (parseYear(parts[1], actual)) {
                            // parseYear resets actual to 1 January, so the parsed month is set
                            // again. For example, "mär 2015" gives 01.03.2015 00:00:00 to
                            // 31.03.2015 23:59:59.
                            actual.set(MONTH, mon);
                            isMonth = true;
                        } else {
                            isMonth = false;
                        }
                    } else {
                        isMonth = false;
                    }
                    if (isMonth) {
                        DateUtils2.clearTime(actual);
                        Date lo = actual.getTime();
                        actual.add(MONTH, 1);
                        actual.add(SECOND, -1);
                        Date hi = actual.getTime();
                        result = Arrays.asList(new Pair<>(lo, hi));
                    } else if (parseYear(query, actual)) {
                        DateUtils2.clearTime(actual);
                        final Date lo = actual.getTime();
                        actual.add(YEAR, 1);
                        actual.add(SECOND, -1);
                        final Date hi = actual.getTime();
                        result = Arrays.asList(new Pair<>(lo, hi));
                        // Monatsangabe startet immer den 1. eines Monats mit von aktueller bis zurück
                        // in die Vergangenheit bis zum frühesten Umsatz.
                    } else if (matchesDayMonth(query, actual)) {
                        DateUtils2.clearTime(actual);
                        // For example, on 10.03.2024, "14.05" becomes 14.05.2023, and the ranges
                        // go back one year at a time to the first booking.
                        alignYear(actual, now);
                        result = buildMonthRanges(firstTransactionestimatedBooking, actual, 0);
                    } else if (parseMonth(query, 3, false, actual)) {
                        DateUtils2.clearTime(actual);
                        alignYear(actual, now);
                        actual.set(DATE, 1);
                        result = buildMonthRanges(firstTransactionestimatedBooking,actual, 1);
                    } else {
                        result = Collections.emptyList();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Moves value into the current year, or into the year before if that date is still ahead of
     * now. Changes value itself and returns it.
     */
    public final Calendar alignYear(final Calendar value, final Calendar now) {
        value.set(Calendar.YEAR, now.get(YEAR));
        if (value.get(Calendar.DAY_OF_YEAR) > now.get(Calendar.DAY_OF_YEAR)) {
            value.add(YEAR, -1);
        }
        return value;
    }

    /**
     * Checks whether the given string matches the day-month syntax, e.g. "14.05".
     * This method sets the given date to the specified day and month.
     */
    public final boolean matchesDayMonth(final String text, final Calendar actual) {
        // Accepts "14.05", "14.5" and "14 05", and names such as "14 mai" or "14.mai".
        boolean result = matchesDateMonth(splitAtFirst(".", text), actual);
        if (!result) {
            result = matchesDateMonth(splitAtFirst(" ", text), actual);
        }

        return result;
    }

    /**
     * Checks whether the given string matches the day-month-year syntax, e.g. "14.05.2015".
     * This method sets the given date to the specified day, month and year.
     */
    public final boolean matchesDayMonthYear(final String[] sa, final Calendar actual) {
        if (sa != null && matchesDayMonth(sa[0], actual)) {
            final int dom = actual.get(DAY_OF_MONTH);
            final int mon = actual.get(MONTH);
            if (parseYear(sa[1], actual)) {
                // Restores day and month because parseYear resets actual to 1 January;
                // "14.05.2015" thus gives 14.05.2015.
                actual.set(MONTH, mon);
                actual.set(DAY_OF_MONTH, dom);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the given string list matches the day-month syntax, e.g. "14.05".
     * This method sets the given date to the specified day and month.
     */
    public final boolean matchesDateMonth(final String[] sa, final Calendar actual) {
        // A named month part needs only two letters, and the first default-locale match wins: with
        // English names, "ma" matches March before May.
        if (sa != null && parseMonth(sa[1], 2, true, actual)) {
            final int month = actual.get(Calendar.MONTH);
            try {
                // setTime replaces the whole calendar with a 1970 date, so a leap year and the
                // month are applied afterwards to keep day 29 of February; the final year is left
                // to the caller.
                final Date dateTime = dayFormat.parse(sa[0]);

                actual.setTime(dateTime);
                actual.set(Calendar.YEAR, 1972);
                actual.set(Calendar.MONTH, month);
                return true;
            } catch (final ParseException e) {
                int level = LogConfig.level;
                return false;
            }
        }
        return false;
    }

    /**
     * Parses a month, given as number (if numeric is set) or as the start of a month name
     * with at least atLeastLen characters.
     * This method sets the given date to the first day of that month.
     */
    public final boolean parseMonth(final String text, final int atLeastLen, final boolean numeric, final Calendar actual) {
        // Lowercased with the default locale. The numeric form accepts one digit, or two digits
        // with an optional trailing dot, such as "5", "05" or "05."; values outside 1 to 12 fall
        // through to name matching.
        String lowerQ = text.toLowerCase();

        if (numeric) {
            boolean match1 = (lowerQ.length() == 2)
                    || (lowerQ.length() == 3 && lowerQ.charAt(2) == '.');
            boolean digits = lowerQ.length() >= 2
                    && Character.isDigit(lowerQ.charAt(0))
                    && Character.isDigit(lowerQ.charAt(1));

            boolean match = (match1 && digits) || (lowerQ.length() == 1 && Character.isDigit(lowerQ.charAt(0)));
            if (match) {
                int mon = -1;
                try {
                    mon = NumberFormat.getInstance().parse(lowerQ).intValue() - 1;
                } catch (final ParseException e) {
                    // gefahrlos ignorieren, patternmatching ist ungenau
                    int level = LogConfig.level;
                }
                if (mon >= Calendar.JANUARY && mon <= Calendar.DECEMBER) {
                    toStartOfYear(actual);
                    actual.set(MONTH, mon);
                    return true;
                }
            }
        }

        // Default-locale month names are tried before German ones, each in calendar order, and the
        // first prefix match wins. The length check also keeps an empty text from matching.
        if (lowerQ.length() >= atLeastLen) {
            final String[] monthsA = new DateFormatSymbols().getMonths();
            for (int i = 0; i < monthsA.length; i++) {
                if (monthsA[i].toLowerCase().startsWith(lowerQ)) {
                    toStartOfYear(actual);
                    actual.set(MONTH, i);
                    return true;
                }
            }

            final String[] monthsGerman = new DateFormatSymbols(Locale.GERMAN).getMonths();
            for (int i = 0; i < monthsGerman.length; i++) {
                if (monthsGerman[i].toLowerCase().startsWith(lowerQ)) {
                    toStartOfYear(actual);
                    actual.set(MONTH, i);
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean parseYear(final String text, final Calendar actual) {
        // alle Jahreszahlen zw. 2000 und 2099 sind erkennbar
        if (text.length() == 4
                && text.charAt(0) == '2'
                && text.charAt(1) == '0'
                && Character.isDigit(text.charAt(2))
                && Character.isDigit(text.charAt(3))) {
            try {
                // Resets actual to 1 January before setting the year; callers restore month and
                // day themselves.
                toStartOfYear(actual);
                actual.set(Calendar.YEAR, NumberFormat.getInstance().parse(text).intValue());
                return true;
            } catch (ParseException e) {
                // Gefahrlos ignorieren, Zahlen sind eindeutig durch Pattern gefiltert
                int level = LogConfig.level;
            }
        }
        return false;
    }
}
