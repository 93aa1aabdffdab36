/*
 * Builds a lookup table once, when the class loads. The slots for six Bits.ordinal values get case
 * labels 1 to 6, which applyDiscount switches on. Any slot left unset keeps the int default 0,
 * which reaches the default branch.
 */
package unnamed;

// Maps the ordinal of a discount case to the label used in DiscountSelection.applyDiscount
public class DiscountCaseSwitch {
    public static final int[] INDEX = new int[Bits.values(6).length];

    static {
        try {
            INDEX[Bits.ordinal(1)] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[Bits.ordinal(2)] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // The order is not one-to-one: Bits.ordinal(5) gets label 3 and Bits.ordinal(3) gets
            // label 4.
            INDEX[Bits.ordinal(5)] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[Bits.ordinal(3)] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[Bits.ordinal(4)] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[Bits.ordinal(6)] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
