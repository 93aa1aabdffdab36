/*
 * Holds fixed integer IDs grouped by kind into nested static holder classes, plus a set of small
 * styleable values and int arrays. Nothing here computes anything, and other code reads these
 * public fields directly. Every field is static but not final, so a write anywhere changes the
 * value for all readers, and the compiler inlines none of them into callers. Each group's numbers
 * sit in their own numeric band, and no two groups overlap.
 */
package com.fenbevex.bestsignswtoken;

public final class AppResourceIds3 {
	/**
	 * String IDs, all between 2131099763 and 2131099817, with no two fields sharing a value.
	 */
	public final static class StringIds {
		public static int stringD = 2131099765;
		public static int stringI = 2131099816;
		public static int stringK = 2131099817;
		public static int stringL = 2131099770;
		public static int stringO = 2131099763;
		public static int stringS = 2131099775;
		public static int stringY = 2131099764;
	}

	/**
	 * The 26 dimension IDs fall in three runs with no gaps inside a run: 2131165275 to 2131165281,
	 * 2131165392 to 2131165406, and 2131165435 to 2131165438. Field letters do not follow numeric
	 * order.
	 */
	public final static class DimenIds {
		public static int dimenA = 2131165435;
		public static int dimenB = 2131165406;
		public static int dimenC = 2131165404;
		public static int dimenD = 2131165281;
		public static int dimenE = 2131165402;
		public static int dimenF = 2131165401;
		public static int dimenG = 2131165436;
		public static int dimenH = 2131165398;
		public static int dimenI = 2131165399;
		public static int dimenJ = 2131165279;
		public static int dimenK = 2131165397;
		public static int dimenL = 2131165437;
		public static int dimenM = 2131165395;
		public static int dimenN = 2131165403;
		public static int dimenO = 2131165276;
		public static int dimenP = 2131165400;
		public static int dimenQ = 2131165394;
		public static int dimenR = 2131165278;
		public static int dimenS = 2131165393;
		public static int dimenT = 2131165392;
		public static int dimenU = 2131165405;
		public static int dimenV = 2131165396;
		public static int dimenW = 2131165280;
		public static int dimenX = 2131165277;
		public static int dimenY = 2131165275;
		public static int dimenZ = 2131165438;
	}

	/**
	 * Twelve drawable IDs fill 2131230869 to 2131230880 with no gaps. The letters are shuffled
	 * against the numbers, so drawableE is lowest and drawableU is highest.
	 */
	public final static class DrawableIds {
		public static int drawableB = 2131230878;
		public static int drawableE = 2131230869;
		public static int drawableH = 2131230872;
		public static int drawableJ = 2131230879;
		public static int drawableL = 2131230871;
		public static int drawableO = 2131230873;
		public static int drawableR = 2131230875;
		public static int drawableS = 2131230877;
		public static int drawableT = 2131230870;
		public static int drawableU = 2131230880;
		public static int drawableV = 2131230874;
		public static int drawableW = 2131230876;
	}

	/**
	 * Layout IDs run from 2131427329 (layoutX) to 2131427600 (layoutR2). Every two-character name,
	 * such as A0, II, Lf, Mq, T6, Ua and R2, is 2131427588 or above, while every single-letter
	 * name is 2131427579 or below.
	 */
	public final static class LayoutIds {
		public static int layoutA = 2131427347;
		public static int layoutA0 = 2131427589;
		public static int layoutB = 2131427346;
		public static int layoutC = 2131427364;
		public static int layoutD = 2131427441;
		public static int layoutE = 2131427375;
		public static int layoutF = 2131427439;
		public static int layoutG = 2131427440;
		public static int layoutH = 2131427419;
		public static int layoutI = 2131427340;
		public static int layoutII = 2131427591;
		public static int layoutJ = 2131427339;
		public static int layoutK = 2131427407;
		public static int layoutL = 2131427337;
		public static int layoutLf = 2131427592;
		public static int layoutM = 2131427451;
		public static int layoutMq = 2131427590;
		public static int layoutN = 2131427430;
		public static int layoutO = 2131427452;
		public static int layoutP = 2131427425;
		public static int layoutQ = 2131427397;
		public static int layoutR = 2131427370;
		public static int layoutR2 = 2131427600;
		public static int layoutS = 2131427415;
		public static int layoutT = 2131427426;
		public static int layoutT6 = 2131427588;
		public static int layoutU = 2131427438;
		public static int layoutUa = 2131427599;
		public static int layoutV = 2131427353;
		public static int layoutW = 2131427414;
		public static int layoutX = 2131427329;
		public static int layoutY = 2131427418;
		public static int layoutZ = 2131427579;
	}

	public final static class MiscIds {
		public static int miscW = 2131492881;
		public static int miscX = 2131492869;
	}

	/**
	 * Fifteen identifier IDs that cover 2131623992 to 2131624006 exactly once each, in an order
	 * unrelated to their letters.
	 */
	public final static class IdentifierIds {
		public static int identifierB = 2131624000;
		public static int identifierG = 2131624003;
		public static int identifierH = 2131623993;
		public static int identifierJ = 2131624005;
		public static int identifierK = 2131623994;
		public static int identifierL = 2131623997;
		public static int identifierM = 2131623992;
		public static int identifierO = 2131624004;
		public static int identifierQ = 2131624006;
		public static int identifierR = 2131623998;
		public static int identifierS = 2131623996;
		public static int identifierT = 2131623999;
		public static int identifierU = 2131624001;
		public static int identifierV = 2131623995;
		public static int identifierW = 2131624002;
	}

	public final static class FlagIds {
		public static int flagP = 2132017421;
	}
	
	/**
	 * Ten styles fill 2132082977 to 2132082986 without gaps, while styleP and styleR sit apart at
	 * 2132083153 and 2132083154.
	 */
	public final static class StyleIds {
		public static int styleC = 2132082984;
		public static int styleG = 2132082979;
		public static int styleJ = 2132082977;
		public static int styleM = 2132082986;
		public static int styleO = 2132082978;
		public static int styleP = 2132083153;
		public static int styleQ = 2132082985;
		public static int styleR = 2132083154;
		public static int styleS = 2132082981;
		public static int styleW = 2132082980;
		public static int styleY = 2132082982;
		public static int styleZ = 2132082983;
	}

	/**
	 * Unlike the other groups, these are small integers from 0 to 11, and they repeat (D, H, Lc, R
	 * and S are all 0), so a value alone does not identify a field.
	 */
	public final static class StyleableIds {
		
		public static int styleableA = 1;
		public static int styleableB = 1;
		public static int styleableC = 1;
		public static int styleableD = 0;
		public static int styleableE = 4;
		public static int styleableF = 6;
		public static int styleableFx = 11;
		public static int styleableG = 2;
		public static int styleableH = 0;
		public static int styleableHa = 9;
		public static int styleableI = 4;
		public static int styleableJUnderscore = 10;
		public static int styleableK = 5;
		public static int styleableLc = 0;
		public static int styleableM = 2;
		public static int styleableMh = 8;
		public static int styleableN = 3;
		public static int styleableO = 9;
		public static int styleableOu = 1;
		public static int styleableP = 5;
		public static int styleableR = 0;
		public static int styleableS = 0;
		public static int styleableT = 2;
		public static int styleableTp = 6;
		public static int styleableU = 7;
		public static int styleableUj = 7;
		public static int styleableUw = 4;
		public static int styleableV = 1;
		public static int styleableVl = 3;
		public static int styleableW = 3;
		public static int styleableWl = 5;
		public static int styleableX = 8;
		public static int styleableZ = 2;
		
		public static int[] styleableArrayY;
		
		public static int[] styleableArrayQ;

		public static int[] styleableArrayJ;
		public static int[] styleableArrayL;
		public static int[] styleableArrayEp;

		static {
			// Runs once when StyleableIds is first initialized. If the catch is taken, any array
			// not yet assigned keeps its default null.
			try{
				// The first entry equals AttrIds.attrT, and the value 16843173 also appears in
				// styleableArrayEp.
				styleableArrayY = new int[] {2130968616, 16843551, 16843173};
				// The six entries equal AttrIds attrM, attrX, attrE, attrQ, attrJ and attrW in
				// that order, so a change to those attributes must be mirrored here.
				styleableArrayQ = new int[] {2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795};
				// Zero-length arrays report length 0, and reading any index, even 0, throws
				// ArrayIndexOutOfBoundsException.
				styleableArrayJ = new int[] {};
				styleableArrayL = new int[] {};
				styleableArrayEp = new int[] {16843173, 16844052};
			} catch(SignatureException e){}
		}
	}

	/**
	 * Attribute IDs, most of them in 2130968788 to 2130968798. attrT (2130968616) and attrH
	 * (2130969049) lie outside that band, and attrT reappears as the first entry of
	 * styleableArrayY.
	 */
	public final static class AttrIds {
		public static int attrE = 2130968792;
		public static int attrH = 2130969049;
		public static int attrJ = 2130968794;
		public static int attrL = 2130968796;
		public static int attrM = 2130968790;
		public static int attrN = 2130968797;
		public static int attrP = 2130968788;
		public static int attrQ = 2130968793;
		public static int attrT = 2130968616;
		public static int attrV = 2130968798;
		public static int attrW = 2130968795;
		public static int attrX = 2130968791;
	}

}
