/*
 * Lists the category icons, each pairing a text key with a drawable resource id. The numeric code
 * used to store an icon is its declaration position, and fromCode maps a stored code back, falling
 * back to a default.
 */
package unnamed;

public enum CategoryIcon {

    ICON_00_SONSTIGES("sonstiges", 2131231049),
    ICON_01_EINNAHMEN("einnahmen", 2131231038),
    ICON_02_WOHNEN("wohnen", 2131231053),
    ICON_03_HAUSHALT("haushalt", 2131231043),
    ICON_04_MOBILITAET("mobilitaet", 2131231048),
    ICON_05_BARENTNAHMEN("barentnahmen", 2131231036),
    ICON_06_FINANZEN("finanzen", 2131231040),
    ICON_07_LIFESTYLE("lifestyle", 2131231047),
    ICON_08_UMBUCHUNGEN("umbuchungen", 2131231051),
    ICON_10_SPORT("sport", 2131231050),
    ICON_11_KULTUR("kultur", 2131231046),
    ICON_12_GESCHENKE("geschenke", 2131231042),
    ICON_13_BILDUNG("bildung", 2131231037),
    ICON_14_ESSEN_TRINKEN("essen_trinken", 2131231039),
    ICON_15_URLAUB("urlaub", 2131231052),
    ICON_16_KINDER("kinder", 2131231045),
    ICON_17_HAUSTIER("haustier", 2131231044),
    ICON_18_GARTEN("garten", 2131231041),
    ICON_19_MUSIK1("musik1", 2131231034),
    ICON_19_MUSIK2("musik2", 2131231035);

    public static final CategoryIcon DEFAULT = ICON_00_SONSTIGES;

    public final int code;
    public final int iconResId;
    public final String key;

    /**
     * The code is the ordinal, so reordering or inserting constants changes stored codes. For
     * example, ICON_10_SPORT has code 9 because there is no ninth-numbered constant.
     */
    CategoryIcon(final String key, final int iconResId) {
        this.code = this.ordinal();
        this.iconResId = iconResId;
        this.key = key;
    }

    /**
     * Linear search over all values. A null or unmatched code yields DEFAULT instead of null.
     */
    public static CategoryIcon fromCode(final Integer code) {
        if (code != null) {
            for (CategoryIcon icon : values()) {
                if (icon.code == code) {
                    return icon;
                }
            }
        }
        return DEFAULT;
    }
}
