/*
 * Holds a start and end Calendar, moved to the start and the end of their day. Equality and
 * hashing use only their instants in milliseconds. Parceling writes both instants and then both
 * time zone IDs. The constructors differ in how they treat their arguments: create and the
 * three-argument constructor normalise and keep the caller's own Calendar objects, while the
 * two-argument constructor rejects null and normalises what DateUtils2.copy returns.
 */
package unnamed;

import android.os.Parcel;

import de.welnezo.finanzassistent.model.bind.ParcelableModel;

import java.security.InvalidParameterException;
import java.util.Calendar;
import java.util.TimeZone;

public class DateRange implements ParcelableModel {

    public final Calendar start;
    public final Calendar end;

    /**
     * Covers the current day: start is moved to the start of the day in DateUtils2.calendarZone
     * and end to the end of the day.
     */
    public DateRange() {
        start = Calendar.getInstance();
        DateUtils2.toStartOfDay(start, DateUtils2.calendarZone);
        end = Calendar.getInstance();
        DateUtils2.toEndOfDay(end);
    }

    static public DateRange create(Calendar start, Calendar end) {
        return new DateRange(start, end, true);
    }

    /**
     * The given Calendar objects are changed in place and stored as they are, so the caller's
     * instances are normalised and stay shared with this range. The boolean only selects this
     * overload.
     */
    public DateRange(Calendar start, Calendar end, boolean dummy) {
        DateUtils2.toStartOfDay(start, DateUtils2.calendarZone);
        this.start = start;
        DateUtils2.toEndOfDay(end);
        this.end = end;
    }

    /**
     * Throws InvalidParameterException if either bound is null, before any work is done.
     */
    public DateRange(Calendar start, Calendar end) {
        if ((start == null) || (end == null)) {
            throw new InvalidParameterException();
        }

        this.start = DateUtils2.copy(start);
        DateUtils2.toStartOfDay(this.start, DateUtils2.calendarZone);

        this.end = DateUtils2.copy(end);
        DateUtils2.toEndOfDay(this.end);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (DateRange.class != o.getClass())) {
            return false;
        }

        DateRange that = (DateRange) o;

        // Time zones are ignored here: two ranges with the same instants but different zone IDs
        // are equal, which matches hashCode.
        return start.getTimeInMillis() == that.start.getTimeInMillis() && (end.getTimeInMillis() == that.end.getTimeInMillis());
    }

    @Override
    public int hashCode() {
        int result = Long.valueOf(start.getTimeInMillis()).hashCode();
        result = 31 * result + Long.valueOf(end.getTimeInMillis()).hashCode();
        return result;
    }

    @Override
    public void readFromParcel(Parcel source) {
        // The reads must follow the order of writeToParcel: two longs (start, then end), then two
        // zone ID strings.
        start.setTimeInMillis(source.readLong());
        end.setTimeInMillis(source.readLong());

        DateUtils2.setTimeZone(start, TimeZone.getTimeZone(source.readString()));
        DateUtils2.setTimeZone(end, TimeZone.getTimeZone(source.readString()));
    }

    @Override
    public String toString() {
        return CategoryUiHelpers.newBuilder("(").append(DateUtils2.format(start.getTime())).append("-").append(DateUtils2.format(end.getTime())).append(')').toString();
    }

    @Override
    public void writeToParcel(Parcel dest) {
        // Instants are written first and zone IDs after, and readFromParcel depends on this order.
        dest.writeLong(start.getTimeInMillis());
        dest.writeLong(end.getTimeInMillis());
        dest.writeString(start.getTimeZone().getID());
        dest.writeString(end.getTimeZone().getID());
    }

}
