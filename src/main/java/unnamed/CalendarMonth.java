/*
 * Represents one month as a UTC calendar pinned to its first day, with year, month index, week and
 * month lengths and start time computed once at construction. Factories build it from a year and
 * month or from milliseconds, plusMonths derives other months, and monthsBetween and
 * getFirstDayOffset give grid positions. Equality and hashing use only month and year, compareTo
 * uses the calendar instant, and parcelling stores just year then month, rebuilt through create.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class CalendarMonth implements Comparable<CalendarMonth>, Parcelable {
    public final int month;
    public final int year;
    public final int daysInWeek;
    public final int daysInMonth;
    public String formattedName;
    public final Calendar calendar;
    public final long timeInMillis;
    public static final Creator<CalendarMonth> CREATOR = new Creator<CalendarMonth>() {
        @Override
        public CalendarMonth createFromParcel(final Parcel parcel) {
            return CalendarMonth.create(parcel.readInt(), parcel.readInt());
        }

        @Override
        public CalendarMonth[] newArray(final int size) {
            return new CalendarMonth[size];
        }
    };

    public CalendarMonth(final Calendar calendar) {
        super();
        // The caller's calendar is modified here: it is moved to day 1 before being copied to UTC.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.calendar = CalendarUtils.utcCalendarOf(calendar);
        month = this.calendar.get(Calendar.MONTH);
        year = this.calendar.get(Calendar.YEAR);
        // The largest DAY_OF_WEEK value, which is 7 for a Gregorian calendar.
        daysInWeek = this.calendar.getMaximum(Calendar.DAY_OF_WEEK);
        daysInMonth = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        timeInMillis = this.calendar.getTimeInMillis();
    }

    @Override
    public int compareTo(final CalendarMonth other) {
        return calendar.compareTo(other.calendar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        boolean equal = false;
        if (this != other) {
            if ((other instanceof CalendarMonth)) {
                if (month == ((CalendarMonth) other).month) {
                    if (year == ((CalendarMonth) other).year) {
                        equal = true;
                    }
                }
            }
        } else {
            equal = true;
        }

        return equal;
    }

    public int getFirstDayOffset() {
        // Counts blank cells before day 1 in a week row: e.g. day 1 on a Sunday (1) with weeks
        // starting Monday (2) gives -1, wrapped to 6.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek();
        if (offset < 0) {
            offset += daysInWeek;
        }

        return offset;
    }

    public String getLongName(final Context context) {
        // The text is cached, so later calls return the rendering made with the first context
        // passed.
        if (formattedName == null) {
            long simpleDateFormat = calendar.getTimeInMillis();
            // The calendar holds a UTC instant but formatDateTime renders in the default zone;
            // subtracting that zone's offset keeps the rendering in the same month, e.g. in UTC-5
            // midnight UTC on the first would otherwise show the evening before, in the previous
            // month.
            this.formattedName = DateUtils.formatDateTime(context, simpleDateFormat - ((long) TimeZone.getDefault().getOffset(simpleDateFormat)), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
        }

        return formattedName;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{month, year});
    }

    public CalendarMonth plusMonths(int amount) {
        // Works on a UTC copy so this month's own calendar is left unchanged.
        Calendar calendar = CalendarUtils.utcCalendarOf(this.calendar);
        calendar.add(Calendar.MONTH, amount);
        return new CalendarMonth(calendar);
    }

    public int monthsBetween(final CalendarMonth other) {
        if (calendar instanceof GregorianCalendar) {
            // E.g. from month index 10 to index 1 of the following year: 1 * 12 + (1 - 10) = 3.
            return (other.year - year) * 12 + (other.month - month);
        }

        throw new IllegalArgumentException("Only Gregorian calendars are supported.");
    }

    public static CalendarMonth create(final int year, final int month) {
        Calendar calendar = CalendarUtils.utcNow();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return new CalendarMonth(calendar);
    }

    public static CalendarMonth fromMillis(final long timeInMillis) {
        Calendar calendar = CalendarUtils.utcNow();
        calendar.setTimeInMillis(timeInMillis);
        return new CalendarMonth(calendar);
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Year is written before month, matching the create(year, month) argument order that
        // CREATOR reads back.
        out.writeInt(year);
        out.writeInt(month);
    }
}
