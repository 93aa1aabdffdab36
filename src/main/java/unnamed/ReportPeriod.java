/*
 * Lists report periods, each with a numeric code and a label read from string resources when the
 * enum initializes, so App.context must be set before first use; PROFILE gets an empty label.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

public enum ReportPeriod {
    PROFILE(0),
    YEAR(1, R.string.reports_year, R.string.reports_year_value),
    HALF_YEAR(2, R.string.reports_halfyear, R.string.reports_halfyear_value),
    QUARTAL(3, R.string.reports_quartal, R.string.reports_quartal_value),
    MONTH(4, R.string.reports_month, R.string.reports_month_value);

    public final int code;
    public final String label;
    ReportPeriod(int code) { this.code = code; this.label = ""; }
    ReportPeriod(int code, int titleID, int labelID) {
        this.code = code;
        App.context.getString(titleID);
        this.label = App.context.getString(labelID);
    }

    /**
     * Linear scan, so code 2 gives HALF_YEAR and an unknown code such as 9 gives MONTH.
     */
    public static ReportPeriod fromCode(int code) {
        for(ReportPeriod period : values())
            if(code == period.code) return period;
        return MONTH;
    }
}
