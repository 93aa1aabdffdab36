package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and calendar helpers; day arithmetic and comparisons run in {@link #calendarZone}.
 */
public final class DateUtils2 {

    public static final TimeZone calendarZone = TimeZone.getTimeZone("Europe/Berlin");
    public static final TimeZone TIME_ZONE = calendarZone;
    public static final TimeZone timeZone = calendarZone;
    public static final TimeZone defaultZone = calendarZone;

    /** The pattern of {@link #format(Date)} and {@link #parse(String)}. */
    private static final String DATE_PATTERN = "dd.MM.yyyy";

    private DateUtils2() {
    }

    /** Whole years, months, days and hours from one date to a later one. */
    public static final class DateDifference {
        public int years;
        public int months;
        public int days;
        public int hours;
        public int minutes;
    }

    public static Date now() {
        return new Date();
    }

    public static Date currentDate() {
        return new Date();
    }

    public static Date today() {
        return startOfDay(new Date());
    }

    public static Calendar currentCalendar() {
        return Calendar.getInstance(calendarZone);
    }

    public static Calendar newCalendar() {
        return currentCalendar();
    }

    public static Calendar toCalendar(final Date date) {
        final Calendar calendar = currentCalendar();
        calendar.setTime(date);
        return calendar;
    }

    public static Calendar calendarOf(final Date date) {
        return toCalendar(date);
    }

    public static Calendar startCalendar(final Date date) {
        return clearTime(toCalendar(date));
    }

    public static Calendar copy(final Calendar calendar) {
        return (Calendar) calendar.clone();
    }

    public static Calendar copyCalendar(final Calendar calendar) {
        return copy(calendar);
    }

    public static Calendar cloneCalendar(final Calendar calendar) {
        return copy(calendar);
    }

    /** A copy moved by the given number of days. */
    public static Calendar addDays(final Calendar calendar, final int days) {
        final Calendar result = copy(calendar);
        result.add(Calendar.DAY_OF_MONTH, days);
        return result;
    }

    /** The date the given number of days before date, at the same time of day in zone. */
    public static Date offsetDate(final Date date, final TimeZone zone, final int daysBefore) {
        final Calendar calendar = Calendar.getInstance(zone);
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -daysBefore);
        return calendar.getTime();
    }

    /** The date the given number of days after date, at the same time of day in zone. */
    public static Date adjust(final Date date, final TimeZone zone, final int days) {
        return offsetDate(date, zone, -days);
    }

    public static void applyZone(final Calendar calendar, final TimeZone zone) {
        calendar.setTimeZone(zone);
    }

    public static void applyTimeZone(final Calendar calendar, final TimeZone zone) {
        calendar.setTimeZone(zone);
    }

    public static void setZone(final Calendar calendar, final TimeZone zone) {
        calendar.setTimeZone(zone);
    }

    public static void setTimeZone(final Calendar calendar, final TimeZone zone) {
        calendar.setTimeZone(zone);
    }

    public static Calendar clearTime(final Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar clearTimeOfDay(final Calendar calendar) {
        return clearTime(calendar);
    }

    public static Calendar toStartOfDay(final Calendar calendar, final TimeZone zone) {
        calendar.setTimeZone(zone);
        return clearTime(calendar);
    }

    public static Calendar truncateToDay(final Calendar calendar, final TimeZone zone) {
        return toStartOfDay(calendar, zone);
    }

    public static Calendar normalize(final Calendar calendar, final TimeZone zone) {
        return toStartOfDay(calendar, zone);
    }

    public static Date normalize(final Date date) {
        return startOfDay(date);
    }

    /**
     * Start of the day; with skipWeekend a Saturday or Sunday moves on to Monday; with endOfDay
     * the last millisecond of the day instead.
     */
    public static Calendar normalizeDate(final Calendar calendar, final boolean startOfDay, final boolean skipWeekend,
            final boolean endOfDay) {
        if (startOfDay) {
            clearTime(calendar);
        }
        while (skipWeekend && (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (endOfDay) {
            toEndOfDay(calendar);
        }
        return calendar;
    }

    public static Date normalizeDate(final Date date) {
        return startOfDay(date);
    }

    public static Calendar toEndOfDay(final Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    public static Calendar setEndOfDay(final Calendar calendar) {
        return toEndOfDay(calendar);
    }

    public static Date startOfDay(final Date date) {
        return clearTime(toCalendar(date)).getTime();
    }

    public static Date toMidnight(final Date date) {
        return startOfDay(date);
    }

    /** Calendar days from start to end in {@link #calendarZone}; negative when end is earlier. */
    public static int daysBetween(final Date start, final Date end) {
        return (int) Math.round((double) (dayMillis(end, calendarZone) - dayMillis(start, calendarZone))
                / TimeUnit.DAYS.toMillis(1));
    }

    /** The order of the two calendar days in {@link #calendarZone}: positive when b is later than a, 0 on the same day. */
    public static int compareDays(final Date a, final Date b) {
        return Long.compare(dayMillis(b, calendarZone), dayMillis(a, calendarZone));
    }

    public static DateDifference difference(final Date from, final Date to, final TimeZone zone) {
        final Calendar start = Calendar.getInstance(zone);
        start.setTime(from);
        final Calendar end = Calendar.getInstance(zone);
        end.setTime(to);
        final DateDifference result = new DateDifference();
        while (!start.after(end)) {
            start.setTime(from);
            start.add(Calendar.YEAR, ++result.years);
        }
        start.setTime(from);
        start.add(Calendar.YEAR, --result.years);
        while (!start.after(end)) {
            start.setTime(from);
            start.add(Calendar.MONTH, 12 * result.years + ++result.months);
        }
        start.setTime(from);
        start.add(Calendar.MONTH, 12 * result.years + --result.months);
        final long rest = end.getTimeInMillis() + end.get(Calendar.DST_OFFSET) - start.getTimeInMillis() - start.get(Calendar.DST_OFFSET);
        result.days = (int) TimeUnit.MILLISECONDS.toDays(rest);
        result.hours = (int) TimeUnit.MILLISECONDS.toHours(rest - TimeUnit.DAYS.toMillis(result.days));
        result.minutes = (int) TimeUnit.MILLISECONDS.toMinutes(rest - TimeUnit.DAYS.toMillis(result.days) - TimeUnit.HOURS.toMillis(result.hours));
        return result;
    }

    /** The day of date as a key that equals for every time of that day. */
    public static Object dayKey(final Date date) {
        return dayMillis(date, calendarZone);
    }

    public static boolean isSameDay(final Date a, final Date b, final TimeZone zone) {
        return a == null ? b == null : b != null && dayMillis(a, zone) == dayMillis(b, zone);
    }

    public static boolean isSameDate(final Date a, final Date b, final TimeZone zone) {
        return isSameDay(a, b, zone);
    }

    /**
     * Whether the day of value lies within the days of start and end (a Date or a Calendar each),
     * both included; a null bound is open.
     */
    public static boolean isWithin(final Object value, final Object start, final Object end, final TimeZone zone) {
        final long day = dayMillis(value, zone);
        return (start == null || dayMillis(start, zone) <= day) && (end == null || day <= dayMillis(end, zone));
    }

    public static boolean isBetween(final Object value, final Object start, final Object end, final TimeZone zone) {
        return isWithin(value, start, end, zone);
    }

    public static boolean isInRange(final Object value, final Object start, final Object end, final TimeZone zone) {
        return isWithin(value, start, end, zone);
    }

    public static String format(final Date date) {
        return format(date, DATE_PATTERN);
    }

    public static String format(final Calendar calendar) {
        return format(calendar.getTime());
    }

    public static String format(final Date date, final String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.GERMANY);
        format.setTimeZone(calendarZone);
        return format.format(date);
    }

    public static String formatDate(final Date date) {
        return format(date);
    }

    public static String formatDate(final Date date, final String pattern) {
        return format(date, pattern);
    }

    public static String monthName(final Calendar calendar) {
        return format(calendar.getTime(), "MMMM");
    }

    public static String formatMonth(final Calendar calendar) {
        return format(calendar.getTime(), "MMM");
    }

    /** Reads what {@link #format(Date)} writes; null where the text is no such date. */
    public static Date parse(final String text) {
        final SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.GERMANY);
        format.setTimeZone(calendarZone);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Null where there is no text: the import then starts at the earliest booking. */
    public static Date parseDate(final String text) {
        return text == null ? null : parse(text);
    }

    private static long dayMillis(final Object value, final TimeZone zone) {
        final Calendar calendar = Calendar.getInstance(zone);
        calendar.setTimeInMillis(value instanceof Calendar ? ((Calendar) value).getTimeInMillis() : ((Date) value).getTime());
        clearTime(calendar);
        return calendar.getTimeInMillis() + calendar.get(Calendar.DST_OFFSET);
    }

    /**
     * Why the day is no banking day, or null when it is one: "WEEKEND", "TARGET_HOLIDAY" (a day the
     * euro payment system is closed: 1 Jan, Good Friday, Easter Monday, 1 May, 25 and 26 Dec) or
     * "HOLIDAY" (another German nationwide holiday). Each kind counts only when its flag is set.
     */
    public static String getNonBankingDayReason(final Calendar day, final boolean weekends, final boolean holidays,
            final boolean targetHolidays) {
        final int weekday = day.get(Calendar.DAY_OF_WEEK);
        if (weekends && (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY)) {
            return "WEEKEND";
        }
        final int month = day.get(Calendar.MONTH);
        final int date = day.get(Calendar.DAY_OF_MONTH);
        final int fromEaster = day.get(Calendar.DAY_OF_YEAR) - easterSunday(day.get(Calendar.YEAR), day.getTimeZone())
                .get(Calendar.DAY_OF_YEAR);
        final boolean target = (month == Calendar.JANUARY && date == 1) || fromEaster == -2 || fromEaster == 1
                || (month == Calendar.MAY && date == 1) || (month == Calendar.DECEMBER && (date == 25 || date == 26));
        if (targetHolidays && target) {
            return "TARGET_HOLIDAY";
        }
        if (holidays && (target || fromEaster == 39 || fromEaster == 50 || (month == Calendar.OCTOBER && date == 3))) {
            return "HOLIDAY";
        }
        return null;
    }

    /** Which kinds of non-banking day the day is, each only when its flag is set; null for none. */
    public static DateFlags checkDateFlags(final Calendar day, final boolean weekends, final boolean holidays,
            final boolean targetHolidays) {
        final boolean weekend = getNonBankingDayReason(day, weekends, false, false) != null;
        final boolean holiday = getNonBankingDayReason(day, false, holidays, false) != null;
        final boolean target = getNonBankingDayReason(day, false, false, targetHolidays) != null;
        return weekend || holiday || target ? new DateFlags(weekend, holiday, target) : null;
    }

    /** Moves the calendar to the next day after it that is a banking day. */
    public static void moveToNextBankingDay(final Calendar day, final boolean weekends, final boolean holidays,
            final boolean targetHolidays) {
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (getNonBankingDayReason(day, weekends, holidays, targetHolidays) != null);
    }

    /** Easter Sunday of the year (Gregorian calendar). */
    public static Calendar easterSunday(final int year, final TimeZone zone) {
        final int a = year % 19, b = year / 100, c = year % 100, d = b / 4, e = b % 4;
        final int f = (b + 8) / 25, g = (b - f + 1) / 3, h = (19 * a + b - d - g + 15) % 30;
        final int i = c / 4, k = c % 4, l = (32 + 2 * e + 2 * i - h - k) % 7, m = (a + 11 * h + 22 * l) / 451;
        final Calendar easter = Calendar.getInstance(zone);
        easter.clear();
        easter.set(year, (h + l - 7 * m + 114) / 31 - 1, (h + l - 7 * m + 114) % 31 + 1);
        return easter;
    }
}
