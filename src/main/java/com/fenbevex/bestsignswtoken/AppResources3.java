/*
 * Holds Android-style resource ids as int constants, one nested class per resource kind, plus
 * StyleableIds, which pairs arrays of attribute ids with int index fields. The only code that runs
 * is the static block that fills those arrays when StyleableIds is first initialized. Every field
 * is public static and not final, so any code can reassign a value at runtime, and later readers
 * see the change. Many array entries are literal copies of AttrIds values, not references to them,
 * so editing one side leaves the other unchanged.
 */
package com.fenbevex.bestsignswtoken;

public final class AppResources3 {

    /**
     * Fifteen of these twenty-one values reappear as literals in the StyleableIds arrays, as
     * listed at each array below. Only attrB, attrD, attrL, attrN, attrS and attrZ appear nowhere
     * else.
     */
    public static final class AttrIds {
        public static int attrB = 2130969049;
        public static int attrC = 2130968856;
        public static int attrD = 2130968798;
        public static int attrE = 2130968793;
        public static int attrF = 2130968792;
        public static int attrG = 2130968855;
        public static int attrI = 2130968790;
        public static int attrK = 2130968616;
        public static int attrL = 2130968796;
        public static int attrM = 2130968794;
        public static int attrN = 2130968788;
        public static int attrO = 2130968948;
        public static int attrP = 2130968791;
        public static int attrQ = 2130968850;
        public static int attrR = 2130968849;
        public static int attrS = 2130968738;
        public static int attrT = 2130968844;
        public static int attrU = 2130968851;
        public static int attrV = 2130968795;
        public static int attrY = 2130968854;
        public static int attrZ = 2130968797;
    }

    public static final class ColorIds {
        public static int colorA = 2131099764;
        public static int colorF = 2131099817;
        public static int colorJ = 2131099763;
        public static int colorQ = 2131099775;
    }

    /**
     * Dimension ids form two unbroken runs with no value used twice: seven values from 2131165275
     * to 2131165281 and fifteen from 2131165392 to 2131165406.
     */
    public static final class DimenIds {
        public static int dimenA = 2131165402;
        public static int dimenC = 2131165279;
        public static int dimenD = 2131165394;
        public static int dimenE = 2131165400;
        public static int dimenF = 2131165399;
        public static int dimenG = 2131165401;
        public static int dimenH = 2131165404;
        public static int dimenI = 2131165393;
        public static int dimenJ = 2131165277;
        public static int dimenK = 2131165397;
        public static int dimenL = 2131165281;
        public static int dimenM = 2131165395;
        public static int dimenN = 2131165278;
        public static int dimenP = 2131165398;
        public static int dimenQ = 2131165280;
        public static int dimenR = 2131165276;
        public static int dimenS = 2131165275;
        public static int dimenU = 2131165403;
        public static int dimenW = 2131165392;
        public static int dimenX = 2131165405;
        public static int dimenY = 2131165406;
        public static int dimenZ = 2131165396;
    }

    /**
     * The twelve values form the unbroken run 2131230869 to 2131230880, one per field, though
     * field order does not follow value order.
     */
    public static final class DrawableIds {
        public static int drawableC = 2131230870;
        public static int drawableE = 2131230880;
        public static int drawableF = 2131230872;
        public static int drawableH = 2131230876;
        public static int drawableJ = 2131230879;
        public static int drawableK = 2131230873;
        public static int drawableM = 2131230874;
        public static int drawableT = 2131230877;
        public static int drawableU = 2131230875;
        public static int drawableV = 2131230871;
        public static int drawableW = 2131230878;
        public static int drawableZ = 2131230869;
    }

    /**
     * Names with a digit or a second letter, such as layoutJ2, layoutL6, layoutZ4 and layoutAa,
     * are separate entries with their own values. Every value in this class is distinct.
     */
    public static final class LayoutIds {
        public static int layoutPrivateD = 2131427578;
        public static int layoutA = 2131427340;
        public static int layoutAa = 2131427591;
        public static int layoutB = 2131427441;
        public static int layoutC = 2131427414;
        public static int layoutD = 2131427439;
        public static int layoutE = 2131427451;
        public static int layoutF = 2131427426;
        public static int layoutFk = 2131427588;
        public static int layoutG = 2131427346;
        public static int layoutGn = 2131427600;
        public static int layoutH = 2131427423;
        public static int layoutI = 2131427450;
        public static int layoutJ = 2131427419;
        public static int layoutJ2 = 2131427590;
        public static int layoutK = 2131427415;
        public static int layoutL = 2131427438;
        public static int layoutL6 = 2131427589;
        public static int layoutM = 2131427440;
        public static int layoutN = 2131427353;
        public static int layoutO = 2131427452;
        public static int layoutOi = 2131427603;
        public static int layoutP = 2131427418;
        public static int layoutQ = 2131427437;
        public static int layoutR = 2131427337;
        public static int layoutS = 2131427347;
        public static int layoutT = 2131427364;
        public static int layoutU = 2131427425;
        public static int layoutV = 2131427365;
        public static int layoutW = 2131427375;
        public static int layoutX = 2131427396;
        public static int layoutY = 2131427339;
        public static int layoutYx = 2131427592;
        public static int layoutZ = 2131427407;
        public static int layoutZ4 = 2131427599;
    }

    public static final class AnimIds {
        public static int animK = 2131492881;
    }

    public static final class StringIds {
        public static int stringI = 2131623993;
        public static int stringO = 2131624000;
        public static int stringP = 2131623992;
        public static int stringQ = 2131624001;
        public static int stringR = 2131624006;
        public static int stringZ = 2131624005;
    }

    public static final class StyleIds {
        public static int styleB = 2132017421;
    }

    public static final class ThemeIds {
        public static int themeA = 2132083201;
        public static int themeB = 2132082985;
        public static int themeC = 2132082977;
        public static int themeF = 2132083154;
        public static int themeK = 2132083153;
        public static int themeR = 2132082983;
        public static int themeT = 2132082978;
        public static int themeU = 2132082980;
    }

    /**
     * The arrays list attribute ids in a fixed order, and the int fields hold positions from 0 to
     * 11. A position only has meaning with its own array: styleableD = 2 selects 16843173 from
     * styleableS but runs past the end of styleableC, which has two entries.
     */
    public static final class StyleableIds {
        /**
         * These arrays are assigned only in the static block below. Class initialization runs that
         * block before any outside read of these fields, so outside readers see the filled arrays.
         */
        public static int[] styleableS;
        public static int[] styleableC;
        public static int[] styleableArrB;
        public static int[] styleableX;
        public static int[] styleableW;
        public static int[] styleableWt;
        public static int[] styleableFf;

        /**
         * Several index fields share a value: styleableA, styleableBy, styleableF, styleableI4,
         * styleableK, styleableL and styleableO are all 1. Equal values therefore create no link
         * between fields.
         */
        public static int styleableA = 1;
        public static int styleableAs = 10;
        public static int styleableBy = 1;
        public static int styleableD = 2;
        public static int styleableE = 3;
        public static int styleableEb = 3;
        public static int styleableF = 1;
        public static int styleableG = 3;
        public static int styleableGj = 2;
        public static int styleableH = 2;
        public static int styleableHt = 8;
        public static int styleableHw = 6;
        public static int styleableI = 2;
        public static int styleableI4 = 1;
        public static int styleableJ = 0;
        public static int styleableJ9 = 11;
        public static int styleableK = 1;
        public static int styleableL = 1;
        public static int styleableLt = 8;
        public static int styleableM = 4;
        public static int styleableN = 0;
        public static int styleableO = 1;
        public static int styleableP = 2;
        public static int styleablePh = 7;
        public static int styleablePw = 5;
        public static int styleableQ = 0;
        public static int styleableR = 0;
        public static int styleableR7 = 4;
        public static int styleableS3 = 9;
        public static int styleableT = 0;
        public static int styleableU = 5;
        public static int styleableU6 = 5;
        public static int styleableV = 5;
        public static int styleableV3 = 0;
        public static int styleableVs = 6;
        public static int styleableXt = 4;
        public static int styleableY = 6;
        public static int styleableY9 = 3;
        public static int styleableYx = 0;
        public static int styleableZ = 4;
        public static int styleableZj = 7;
        public static int styleablePrivateB = 9;

        static {
            // Runs once, when StyleableIds is initialized, and assigns the seven arrays in order.
            try {
                // Entry 0 equals attrK. Entries 1 and 2 are not declared in AttrIds, and 16843173
                // also appears in styleableFf.
                styleableS = new int[]{ 2130968616, 16843551, 16843173 };
                // Entries equal attrT and then attrO, so index 0 is attrT and index 1 is attrO.
                styleableC = new int[]{ 2130968844, 2130968948 };
                // Entry 0 is not an AttrIds value. Entries 1 to 6 equal attrR, attrQ, attrU,
                // attrY, attrG and attrC, and the whole array ascends in value.
                styleableArrB = new int[]{ 16842931, 2130968849, 2130968850, 2130968851, 2130968854, 2130968855, 2130968856 };
                // Six consecutive values, 2130968790 to 2130968795, equal to attrI, attrP, attrF,
                // attrE, attrM and attrV in that order.
                styleableX = new int[]{ 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795 };
                // Both this array and the next are empty, so their length is 0 and any indexed
                // read throws ArrayIndexOutOfBoundsException.
                styleableW = new int[]{ };
                styleableWt = new int[]{ };
                // Neither id is declared in AttrIds. The first is the same value held at index 2
                // of styleableS.
                styleableFf = new int[]{ 16843173, 16844052 };
            } catch (ResourceInitException e) {
            }
        }
    }
}
