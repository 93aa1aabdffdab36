/*
 * Maps stored integer codes to drawable resource IDs: codes 0 to 11 map to twelve numbered icons,
 * and code 50 maps to DEFAULT.
 */
package unnamed;

public enum IconChoice {
    ICON_1(0, 2131231066),
    ICON_2(1, 2131231067),
    ICON_3(2, 2131231068),
    ICON_4(3, 2131231069),
    ICON_5(4, 2131231070),
    ICON_6(5, 2131231071),
    ICON_7(6, 2131231072),
    ICON_8(7, 2131231073),
    ICON_9(8, 2131231074),
    ICON_10(9, 2131231075),
    ICON_11(10, 2131231076),
    ICON_12(11, 2131231077),
    DEFAULT(50, 2131231065);

    public int value;
    public int resourceId;

    IconChoice(int value, int resourceId) {
        this.value = value;
        this.resourceId =resourceId;
    }

    /**
     * Scans every constant in declaration order. Any code without a match, such as 12 or -1,
     * returns DEFAULT, so callers never get null.
     */
    public static IconChoice fromValue(int value) {
        for (IconChoice icon : IconChoice.values()) {
            if (icon.value==value) {
                return icon;
            }
        }
        return DEFAULT;
    }
}
