package unnamed;

/**
 * Why a day is no banking day (DateUtils2.checkDateFlags): isNextMonth a Saturday or Sunday,
 * isPreviousMonth a German nationwide holiday, isCurrentMonth a day the euro payment system
 * (TARGET) is closed.
 */
public class DateFlags {
    public final boolean isNextMonth;
    public final boolean isPreviousMonth;
    public final boolean isCurrentMonth;

    public DateFlags(boolean isNextMonth, boolean isPreviousMonth, boolean isCurrentMonth) {
        this.isNextMonth = isNextMonth;
        this.isPreviousMonth = isPreviousMonth;
        this.isCurrentMonth = isCurrentMonth;
    }
}
