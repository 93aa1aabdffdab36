package com.fenbevex.bestsignswtoken;

/**
 * A second table of Android resource integers, split into nested classes by resource kind like
 * AppResources. Its public static non-final fields are read at run time and can be reassigned.
 * Many numbers match AppResources entries under different letters; for example, 0x7f0700d0 is
 * Dimens.dimenC here but dimenA there, so translate between the tables by value, not by name.
 */
public final class LibResources {


	/**
	 * attrA (0x7f040028) and attrF (0x7f0401d9) lie outside the main run. The other ten span
	 * 0x7f0400d4 to 0x7f0400de, skipping 0x7f0400d5. attrE, attrK, attrR, attrS, attrO and attrT
	 * hold 0x7f0400d6 through 0x7f0400db.
	 */
	public static final class Attrs {
		public static int attrA = 0x7f040028;
		public static int attrC = 0x7f0400dd;
		public static int attrE = 0x7f0400d6;
		public static int attrF = 0x7f0401d9;
		public static int attrJ = 0x7f0400d4;
		public static int attrK = 0x7f0400d7;
		public static int attrO = 0x7f0400da;
		public static int attrR = 0x7f0400d8;
		public static int attrS = 0x7f0400d9;
		public static int attrT = 0x7f0400db;
		public static int attrU = 0x7f0400de;
		public static int attrZ = 0x7f0400dc;
	}


	public static final class Colors {
		public static int colorB = 0x7f060073;
		public static int colorL = 0x7f060074;
		public static int colorU = 0x7f06007f;
		public static int colorX = 0x7f0600a9;
	}

	/**
	 * The twenty-two values fall in two runs: 0x7f07005b to 0x7f070061 (seven) and 0x7f0700d0 to
	 * 0x7f0700de (fifteen).
	 */
	public static final class Dimens {
		public static int dimenA = 0x7f0700d3;
		public static int dimenC = 0x7f0700d0;
		public static int dimenD = 0x7f0700d7;
		public static int dimenE = 0x7f07005f;
		public static int dimenF = 0x7f0700d6;
		public static int dimenG = 0x7f07005d;
		public static int dimenH = 0x7f0700de;
		public static int dimenI = 0x7f0700da;
		public static int dimenJ = 0x7f0700dd;
		public static int dimenL = 0x7f070061;
		public static int dimenM = 0x7f0700d1;
		public static int dimenN = 0x7f0700dc;
		public static int dimenO = 0x7f070060;
		public static int dimenQ = 0x7f0700d2;
		public static int dimenS = 0x7f0700db;
		public static int dimenT = 0x7f07005e;
		public static int dimenU = 0x7f0700d4;
		public static int dimenV = 0x7f0700d9;
		public static int dimenW = 0x7f07005c;
		public static int dimenX = 0x7f07005b;
		public static int dimenY = 0x7f0700d8;
		public static int dimenZ = 0x7f0700d5;
	}

	/**
	 * Holds the same twelve numbers as AppResources.Drawables under other letters; for example,
	 * 0x7f080095 is drawableT here and drawableW there.
	 */
	public static final class Drawables {
		public static int drawableD = 0x7f08009f;
		public static int drawableE = 0x7f080099;
		public static int drawableF = 0x7f080096;
		public static int drawableK = 0x7f08009e;
		public static int drawableL = 0x7f0800a0;
		public static int drawableN = 0x7f08009d;
		public static int drawableP = 0x7f08009b;
		public static int drawableQ = 0x7f08009c;
		public static int drawableR = 0x7f08009a;
		public static int drawableT = 0x7f080095;
		public static int drawableV = 0x7f080097;
		public static int drawableX = 0x7f080098;
	}

	/**
	 * idB, idC and idR hold 0x7f0b0104 to 0x7f0b0106, numbers that do not appear in
	 * AppResources.Ids.
	 */
	public static final class Ids {
		public static int idA = 0x7f0b002f;
		public static int idAg = 0x7f0b010f;
		public static int idB = 0x7f0b0104;
		public static int idC = 0x7f0b0105;
		public static int idD = 0x7f0b004f;
		public static int idE = 0x7f0b005b;
		public static int idF = 0x7f0b007b;
		public static int idG = 0x7f0b0061;
		public static int idH = 0x7f0b0012;
		public static int idI = 0x7f0b0108;
		public static int idJ = 0x7f0b0062;
		public static int idK = 0x7f0b0013;
		public static int idL = 0x7f0b005a;
		public static int idM = 0x7f0b0057;
		public static int idN = 0x7f0b006e;
		public static int idO = 0x7f0b0019;
		public static int idP = 0x7f0b0107;
		public static int idQ = 0x7f0b0070;
		public static int idR = 0x7f0b0106;
		public static int idS = 0x7f0b006f;
		public static int idT = 0x7f0b000b;
		public static int idU = 0x7f0b0024;
		public static int idV = 0x7f0b007c;
		public static int idW = 0x7f0b0071;
		public static int idX = 0x7f0b0009;
		public static int idXw = 0x7f0b0110;
		public static int idY = 0x7f0b000c;
		public static int idZ = 0x7f0b0056;
	}

	public static final class Integers {
		/**
		 * Same number as AppResources.Integers.integerA.
		 */
		public static int integerS = 0x7f0c0011;
	}

	public static final class Plurals {
		public static int pluralB = 0x7f0e0045;
		public static int pluralL = 0x7f0e0039;
		public static int pluralM = 0x7f0e0046;
		public static int pluralP = 0x7f0e0041;
		public static int pluralT = 0x7f0e0040;
		public static int pluralU = 0x7f0e0038;
	}

	public static final class Themes {
		public static int themeL = 0x7f14010d;
	}

	public static final class Styles {
		public static int styleB = 0x7f150129;
		public static int styleC = 0x7f1501d2;
		public static int styleJ = 0x7f150121;
		public static int styleM = 0x7f150127;
		public static int styleO = 0x7f150124;
		public static int styleR = 0x7f150122;
		public static int styleW = 0x7f1501d1;
	}

	/**
	 * Mixes arrays and ints, with int values from 0 to 11. styleableE is an int[] here but an int
	 * in AppResources.Styleable, so the same name has a different type in each class.
	 */
	public static final class Styleable {
		public static int styleableA = 4;
		/**
		 * The first element equals Attrs.attrA. The other two begin with 0x01 rather than 0x7f,
		 * unlike every value this class declares.
		 */
		public static int[] styleableE = {0x7f040028,0x0101031f,0x010101a5};
		public static int styleableB = 2;
		public static int styleableBp = 7;
		public static int styleableC = 2;
		public static int styleableD = 4;
		public static int styleableF = 8;
		public static int styleableG = 3;
		/**
		 * Both elements begin with 0x01, and 0x010101a5 is also the last element of styleableE.
		 */
		public static int[] styleableGw = {0x010101a5,0x01010514};
		public static int styleableH = 1;
		public static int styleableH8 = 10;
		public static int styleableI = 9;
		public static int styleableJ = 2;
		public static int styleableJe = 11;
		public static int styleableK = 0;
		public static int styleableKl = 3;
		public static int[] styleableL = {};
		public static int styleableM = 1;
		public static int styleableN = 2;
		/**
		 * Same six numbers, in the same order, as AppResources.Styleable.attrIds and this class's
		 * attrE, attrK, attrR, attrS, attrO and attrT.
		 */
		public static int[] styleableO = {0x7f0400d6,0x7f0400d7,0x7f0400d8,0x7f0400d9,0x7f0400da,0x7f0400db};
		public static int styleableOn = 6;
		public static int[] styleableP = {};
		public static int styleablePe = 1;
		public static int styleableQ = 0;
		public static int styleableR = 6;
		public static int styleableS = 0;
		public static int styleableS7 = 9;
		public static int styleableSo = 4;
		public static int styleableT = 5;
		public static int styleableTk = 8;
		public static int styleableU = 1;
		public static int styleableV = 3;
		public static int styleableW = 7;
		public static int styleableX = 0;
		public static int styleableY = 1;
		public static int styleableYp = 0;
		public static int styleableZ = 5;
		public static int styleableZc = 5;
	}
}
