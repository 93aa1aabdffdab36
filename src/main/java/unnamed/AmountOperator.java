package unnamed;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

/**
 * How a booking filter compares amounts: equal to one amount, at least or at most one amount, or
 * between two. The label is shown in the filter's operator spinner, in this order.
 */
public enum AmountOperator {
    IS_EQUAL_TO(R.string.amount_operator_is_equal_to),
    GREATER_THEN_EQUALS(R.string.amount_operator_greater_then_equals),
    LESS_THEN_EQUALS(R.string.amount_operator_less_then_equals),
    BETWEEN(R.string.amount_operator_between);

    public final String label;

    /**
     * The label is resolved once, when the enum is first loaded, so App.instance must already
     * exist at that point.
     */
    AmountOperator(int labelRes) {
        label = App.instance.getString(labelRes);
    }
}
