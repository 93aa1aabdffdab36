/*
 * Pairs a ReportPeriod with a display label, which is given directly or looked up from a string
 * resource.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

public class LabeledItem {
    public ReportPeriod period;
    public String label;

    public LabeledItem(ReportPeriod reportPeriod, String label) {
        this.period = reportPeriod;
        this.label = label;
    }

    public LabeledItem(ReportPeriod reportPeriod, int labelResId) {
        // The lookup runs at construction through the global App.context, so that context must
        // already be set.
        this(reportPeriod, App.context.getString(labelResId));
    }
}
