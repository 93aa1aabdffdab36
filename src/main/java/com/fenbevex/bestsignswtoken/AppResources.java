/*
 * Holds integer identifiers for Android resources, grouped by resource kind into nested classes:
 * attributes, booleans, colors, dimensions, drawables, view IDs, integers, plurals, themes, styles
 * and styleables. Nothing here computes anything; callers only read the static fields. Every field
 * is public static but not final, so each read happens at run time, any code can overwrite a
 * value, and callers never inline the numbers as compile-time constants. Many of the same numbers
 * appear under other names in LibResources.
 */
package com.fenbevex.bestsignswtoken;

public final class AppResources {


	/**
	 * The nine values span 0x7f0400d4 to 0x7f0400de, skipping 0x7f0400d5 and 0x7f0400dd. attrB,
	 * attrR, attrP, attrO, attrS and attrW hold 0x7f0400d6 through 0x7f0400db in that order, and
	 * Styleable.attrIds holds the same six numbers.
	 */
	public static final class Attrs {
		public static int attrA = 0x7f0400de;
		public static int attrB = 0x7f0400d6;
		public static int attrE = 0x7f0400dc;
		public static int attrO = 0x7f0400d9;
		public static int attrP = 0x7f0400d8;
		public static int attrR = 0x7f0400d7;
		public static int attrS = 0x7f0400da;
		public static int attrW = 0x7f0400db;
		public static int attrX = 0x7f0400d4;
	}


	public static final class Bools {
		public static int boolB = 0x7f050001;
	}

	public static final class Colors {
		public static int colorC = 0x7f060073;
		public static int colorD = 0x7f060075;
		public static int colorF = 0x7f06007a;
		public static int colorJ = 0x7f0600a8;
		public static int colorL = 0x7f060074;
		public static int colorQ = 0x7f06007f;
		public static int colorY = 0x7f0600a9;
	}

	/**
	 * The twenty values fall in two runs: 0x7f07005b to 0x7f07005f (five) and 0x7f0700d0 to
	 * 0x7f0700de (fifteen). Letter order does not follow numeric order, so look values up by name,
	 * not by position.
	 */
	public static final class Dimens {
		public static int dimenA = 0x7f0700d0;
		public static int dimenB = 0x7f07005c;
		public static int dimenC = 0x7f0700db;
		public static int dimenD = 0x7f0700d6;
		public static int dimenE = 0x7f0700d8;
		public static int dimenF = 0x7f0700da;
		public static int dimenG = 0x7f07005d;
		public static int dimenH = 0x7f0700d5;
		public static int dimenL = 0x7f0700d1;
		public static int dimenM = 0x7f07005b;
		public static int dimenO = 0x7f0700d9;
		public static int dimenP = 0x7f07005e;
		public static int dimenR = 0x7f0700dd;
		public static int dimenS = 0x7f0700d3;
		public static int dimenU = 0x7f0700d2;
		public static int dimenV = 0x7f0700d4;
		public static int dimenW = 0x7f0700d7;
		public static int dimenX = 0x7f07005f;
		public static int dimenY = 0x7f0700dc;
		public static int dimenZ = 0x7f0700de;
	}

	/**
	 * The twelve values form one unbroken run from 0x7f080095 to 0x7f0800a0, with letters assigned
	 * out of numeric order.
	 */
	public static final class Drawables {
		public static int drawableB = 0x7f080096;
		public static int drawableE = 0x7f08009e;
		public static int drawableG = 0x7f080098;
		public static int drawableL = 0x7f08009c;
		public static int drawableM = 0x7f08009d;
		public static int drawableQ = 0x7f08009b;
		public static int drawableR = 0x7f08009f;
		public static int drawableT = 0x7f080099;
		public static int drawableV = 0x7f0800a0;
		public static int drawableW = 0x7f080095;
		public static int drawableY = 0x7f08009a;
		public static int drawableZ = 0x7f080097;
	}

	/**
	 * The four two-character names, idLl, idJx, idAu and idO0, hold 0x7f0b0107, 0x7f0b0108,
	 * 0x7f0b010f and 0x7f0b0110. These are the highest numbers in this group.
	 */
	public static final class Ids {
		public static int idA = 0x7f0b004f;
		public static int idAu = 0x7f0b010f;
		public static int idB = 0x7f0b0062;
		public static int idC = 0x7f0b0066;
		public static int idD = 0x7f0b006f;
		public static int idE = 0x7f0b007b;
		public static int idF = 0x7f0b0013;
		public static int idG = 0x7f0b0001;
		public static int idH = 0x7f0b000c;
		public static int idI = 0x7f0b002a;
		public static int idJ = 0x7f0b0070;
		public static int idJx = 0x7f0b0108;
		public static int idK = 0x7f0b0009;
		public static int idL = 0x7f0b0057;
		public static int idLl = 0x7f0b0107;
		public static int idM = 0x7f0b0012;
		public static int idN = 0x7f0b0071;
		public static int idO = 0x7f0b0045;
		public static int idO0 = 0x7f0b0110;
		public static int idP = 0x7f0b005b;
		public static int idQ = 0x7f0b007c;
		public static int idR = 0x7f0b0056;
		public static int idS = 0x7f0b000b;
		public static int idT = 0x7f0b002f;
		public static int idU = 0x7f0b005a;
		public static int idV = 0x7f0b0061;
		public static int idW = 0x7f0b0019;
		public static int idX = 0x7f0b0024;
		public static int idY = 0x7f0b00fb;
		public static int idZ = 0x7f0b006e;
	}


	public static final class Integers {
		public static int integerA = 0x7f0c0011;
		public static int integerG = 0x7f0c0009;
		public static int integerN = 0x7f0c0005;
	}

	public static final class Plurals {
		public static int pluralD = 0x7f0e003c;
		public static int pluralE = 0x7f0e0042;
		public static int pluralG = 0x7f0e0043;
		public static int pluralI = 0x7f0e003f;
		public static int pluralJ = 0x7f0e003b;
		public static int pluralK = 0x7f0e0046;
		public static int pluralM = 0x7f0e0040;
		public static int pluralN = 0x7f0e003e;
		public static int pluralO = 0x7f0e0038;
		public static int pluralQ = 0x7f0e003a;
		public static int pluralR = 0x7f0e0045;
		public static int pluralS = 0x7f0e0044;
		public static int pluralT = 0x7f0e0039;
		public static int pluralX = 0x7f0e003d;
		public static int pluralY = 0x7f0e0041;
	}

	public static final class Themes {
		public static int themeQ = 0x7f140046;
		public static int themeW = 0x7f14010d;
	}

	public static final class Styles {
		public static int styleA = 0x7f150128;
		public static int styleD = 0x7f150125;
		public static int styleE = 0x7f150126;
		public static int styleK = 0x7f150123;
		public static int styleL = 0x7f150127;
		public static int styleM = 0x7f1501d1;
		public static int styleP = 0x7f15012a;
		public static int styleQ = 0x7f1501d2;
		public static int styleR = 0x7f150129;
		public static int styleU = 0x7f150122;
		public static int styleV = 0x7f150121;
		public static int styleX = 0x7f150124;
	}

	/**
	 * The ints here are small indices from 0 to 9, and several repeat: styleableE and styleableI
	 * are both 0, and styleableT and styleableV are both 5. Two fields with equal numbers should
	 * not be treated as interchangeable.
	 */
	public static final class Styleable {
		public static int styleableA = 4;
		/**
		 * Ascending copy of Attrs attrB, attrR, attrP, attrO, attrS and attrW (0x7f0400d6 to
		 * 0x7f0400db). Changing one of those fields does not update this array.
		 */
		public static int[] attrIds = {0x7f0400d6,0x7f0400d7,0x7f0400d8,0x7f0400d9,0x7f0400da,0x7f0400db};
		public static int styleableB = 8;
		/**
		 * Zero-length array: looping over it does nothing, and any index throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static int[] emptyIds = {};
		public static int styleableE = 0;
		public static int styleableF = 2;
		public static int styleableG = 6;
		public static int styleableH = 1;
		public static int styleableI = 0;
		public static int styleableJ = 3;
		public static int styleableL = 2;
		public static int styleableM = 1;
		public static int styleableQ = 3;
		public static int styleableT = 5;
		public static int styleableV = 5;
		public static int styleableW = 9;
		public static int styleableY = 4;
		public static int styleableZ = 7;
	}
}
