package unnamed;

import java.util.Arrays;

/**
 * Pairs a resource id with a value array and a variant number, compared by value.
 */
public class ThemeVariant {
    /**
     * The constructor stores the array reference, so later changes to the CategoryHelper arrays
     * change equals and hashCode.
     */
    public static final ThemeVariant TYPE0_FIRST = new ThemeVariant(2131230835, CategoryHelper.paddingStart, 0);
    public static final ThemeVariant TYPE0_SECOND = new ThemeVariant(2131230835, CategoryHelper.paddingAll, 0);

    public static final ThemeVariant TYPE1_FIRST = new ThemeVariant(2131230841, CategoryHelper.paddingNone, 1);
    public static final ThemeVariant TYPE1_SECOND = new ThemeVariant(2131230841, CategoryHelper.paddingEnd, 1);

    public static final ThemeVariant TYPE2_FIRST = new ThemeVariant(2131230839, CategoryHelper.paddingStart, 2);
    public static final ThemeVariant TYPE2_SECOND = new ThemeVariant(2131230839, CategoryHelper.paddingAll, 2);
    public static final ThemeVariant TYPE2_THIRD = new ThemeVariant(2131230839, CategoryHelper.paddingNone, 2);
    public static final ThemeVariant TYPE2_FOURTH = new ThemeVariant(2131230839, CategoryHelper.paddingEnd, 2);

    public int variant;
    public int resId;
    public float[] values;

    public ThemeVariant(int resId, float[] values, int variant) {
        this.resId = resId;
        this.values = values;
        this.variant = variant;
    }

    @Override
    public boolean equals(Object o) {
        // Arrays are compared by content. hashCode uses the same three fields, so equal instances
        // hash alike.
        return o instanceof ThemeVariant && resId == ((ThemeVariant) o).resId && variant == ((ThemeVariant) o).variant && Arrays.equals(values, ((ThemeVariant) o).values);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + resId;
        result = 31 * result + Arrays.hashCode(values);
        result = 31 * result + variant;
        return result;
    }
}
