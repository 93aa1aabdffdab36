/*
 * Small static helpers: a StringBuilder seeded with a string, a read-only binding of a boolean
 * value to view visibility, and a name for a period type.
 */
package unnamed;

import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityBooleanView;

public final class CategoryUiHelpers {

    /**
     * Returns a builder already holding the string, ready for more appends.
     */
    public static StringBuilder newBuilder(String string) {
        return new StringBuilder().append(string);
    }

    public static void bindVisibility(UiBinder binder,
            BooleanValue observableValue,
            ViewVisibilityBooleanView viewVisibilityBooleanView) {
        binder.builder(observableValue, viewVisibilityBooleanView).readOnly().build();
    }

    // 1 maps to "monthly", 2 to "weekly"; any other value throws
    public static String periodName(int type) {
        if (type == 1) {
            return "monthly";
        }
        if (type != 2) {
            throw null;
        }
        return "weekly";
    }

}
