/*
 * Holds one forecast entry with its type, amount, titled entries, date and a mutable closed flag;
 * forecastType is checked for null at construction, while entries and date may be null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Date;
import java.util.List;

public class ForecastRecord {
    public final ForecastType forecastType;
    public final double amount;
    public boolean closed;
    public final List<TitledItem> entries;
    public final Date date;

    public ForecastRecord(ForecastType forecastType, double amount, List<TitledItem> entries, Date date, boolean closed) {
        Intrinsics.checkNotNullParameter(forecastType, "forecastType");
        this.forecastType = forecastType;
        this.amount = amount;
        this.entries = entries;
        this.date = date;
        this.closed = closed;
    }

    // bits 4, 8 and 16 of mask select the defaults for entries, date and closed
    public ForecastRecord(ForecastType forecastType, double amount, List list, Date date, boolean closed, int mask, DefaultConstructorMarker marker) {
        // Bits 1 and 2 are not read, so type and amount are always taken as passed; mask 12 yields
        // null entries and a null date.
        this(forecastType, amount, (mask & 4) != 0 ? null : list, (mask & 8) != 0 ? null : date, (mask & 16) != 0 ? false : closed);
    }
}
