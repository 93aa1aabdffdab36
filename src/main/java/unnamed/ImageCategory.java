/*
 * Maps integer codes 0 to 7 to constants, each carrying two fixed int values, with a code lookup
 * that falls back to a default.
 */
package unnamed;

public enum ImageCategory {

	IMAGE_00_FAKE(0, 2131231346, 2131231197),
	IMAGE_01_URLAUB(1, 2131231346, 2131231207),
	IMAGE_02_UNTERHALTUNG(2, 2131231345, 2131231206),
	IMAGE_03_BILDUNG(3, 2131231342, 2131231195),
	IMAGE_04_HAUS(4, 2131231347, 2131231208),
	IMAGE_05_FAMILIE(5, 2131231343, 2131231198),
	IMAGE_06_HOBBY(6, 2131231344, 2131231199),
	IMAGE_07_AUTO(7, 2131231341, 2131231194),
	;

	public static final ImageCategory DEFAULT = IMAGE_01_URLAUB;

	public final int code;
	public final int iconResId;
	public final int labelResId;

	ImageCategory(int code, int iconResId, int labelResId) {
		this.code = code;
		this.iconResId = iconResId;
		this.labelResId = labelResId;
	}

	public static ImageCategory fromCode(Integer code) {
		if (code != null) {
			// Matches on the code field rather than ordinal, so fromCode(3) returns
			// IMAGE_03_BILDUNG.
			for (ImageCategory item : ImageCategory.values())
				if (item.code == code.intValue())
					return item;
		}
		// A null or unmatched code, such as 8, yields IMAGE_01_URLAUB, so callers never receive
		// null.
		return ImageCategory.DEFAULT;
	}

}
