package unnamed;

import android.content.res.Resources;

/**
 * The rhythm of a recurring booking. The code is the ordinal and is what RECURRING_TX_RULE.PERIOD
 * stores; UNKNOWN (irregular) comes last, so proposal searches try the real periods before it.
 * The day values bound the gap between two bookings (min/max), how far a booking may lie from its
 * expected date (tolerance), and the window around a date that counts as the same slot (margin).
 */
public enum RecurrencePeriod {
    WEEKLY(0, 7, 7, 2, 3),
    MONTHLY(1, 28, 31, 3, 7),
    QUARTERLY(2, 89, 92, 5, 14),
    HALF_YEARLY(3, 181, 184, 7, 21),
    YEARLY(4, 365, 366, 10, 30),
    UNKNOWN(-1, 0, 0, 0, 0);

    public final int code;
    public final int value;
    public final int position;
    public final int minIntervalDays;
    public final int maxIntervalDays;
    public final int toleranceDays;
    public final int marginDays;

    RecurrencePeriod(int position, int minIntervalDays, int maxIntervalDays, int toleranceDays, int marginDays) {
        this.code = ordinal();
        this.value = ordinal();
        this.position = position;
        this.minIntervalDays = minIntervalDays;
        this.maxIntervalDays = maxIntervalDays;
        this.toleranceDays = toleranceDays;
        this.marginDays = marginDays;
    }

    /** The label at this period's code in the recurring-period names. */
    public String getLabel(Resources resources) {
        return resources.getStringArray(R.array.rs_user_recurring_periods)[code];
    }

    /** A null or unknown code gives UNKNOWN. */
    public static RecurrencePeriod fromCode(Integer code) {
        for (RecurrencePeriod period : values()) {
            if (code != null && period.code == code) {
                return period;
            }
        }
        return UNKNOWN;
    }

    /** A position outside the spinner gives null. */
    public static RecurrencePeriod fromPosition(int position) {
        for (RecurrencePeriod period : values()) {
            if (position >= 0 && period.position == position) {
                return period;
            }
        }
        return null;
    }
}
