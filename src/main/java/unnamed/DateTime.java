package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A calendar date and time of day without a time zone. Months are 1 to 12, week days 1 (Sunday)
 * to 7 (Saturday).
 */
public final class DateTime implements Comparable<DateTime> {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public Integer fYear;
    public Integer fMonth;
    public Integer fDay;
    public Integer fHour;
    public Integer fMinute;
    public Integer fSecond;
    public Integer fNanoseconds;

    public DateTime(Integer year, Integer month, Integer day, Integer hour, Integer minute, Integer second, Integer nanoseconds) {
        this.fYear = year;
        this.fMonth = month;
        this.fDay = day;
        this.fHour = hour;
        this.fMinute = minute;
        this.fSecond = second;
        this.fNanoseconds = nanoseconds;
    }

    /** The date and time that the instant shows in the given zone. */
    public static DateTime fromMillis(long millis, TimeZone zone) {
        Calendar calendar = new GregorianCalendar(zone);
        calendar.setTimeInMillis(millis);
        return of(calendar, (int) (millis % 1000 + 1000) % 1000 * 1000000);
    }

    private static DateTime of(Calendar c, int nanoseconds) {
        return new DateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), nanoseconds);
    }

    private Calendar toCalendar() {
        Calendar calendar = new GregorianCalendar(UTC);
        calendar.clear();
        calendar.set(fYear, fMonth - 1, fDay, value(fHour), value(fMinute), value(fSecond));
        return calendar;
    }

    private static int value(Integer field) {
        return field == null ? 0 : field;
    }

    /** The fields are kept parsed, so there is nothing to do. */
    public void ensureParsed() {
    }

    public void ensureHasYearMonthDay() {
        if (fYear == null || fMonth == null || fDay == null) {
            throw new IllegalStateException("DateTime does not include year/month/day.");
        }
    }

    public static Integer getNumDaysInMonth(Integer year, Integer month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public DateTime plusDays(Integer days) {
        Calendar calendar = toCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return of(calendar, value(fNanoseconds));
    }

    public int getWeekDay() {
        return toCalendar().get(Calendar.DAY_OF_WEEK);
    }

    /** The fields in the pattern's tokens YYYY, MM, DD, hh, mm and ss, e.g. "YYYY-MM-DD". */
    public String format(String pattern) {
        return pattern.replace("YYYY", String.format(java.util.Locale.ROOT, "%04d", value(fYear)))
                .replace("MM", String.format(java.util.Locale.ROOT, "%02d", value(fMonth)))
                .replace("DD", String.format(java.util.Locale.ROOT, "%02d", value(fDay)))
                .replace("hh", String.format(java.util.Locale.ROOT, "%02d", value(fHour)))
                .replace("mm", String.format(java.util.Locale.ROOT, "%02d", value(fMinute)))
                .replace("ss", String.format(java.util.Locale.ROOT, "%02d", value(fSecond)));
    }

    public boolean isBefore(DateTime other) {
        return compareTo(other) < 0;
    }

    @Override
    public int compareTo(DateTime other) {
        int result = toCalendar().compareTo(other.toCalendar());
        return result != 0 ? result : Integer.compare(value(fNanoseconds), value(other.fNanoseconds));
    }
}
