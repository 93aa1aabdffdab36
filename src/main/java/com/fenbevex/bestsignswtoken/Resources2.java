/*
 * Holds integer identifiers grouped by kind (attributes, colors, dimensions, drawables, layouts,
 * an integer, strings and styles) as public static fields in nested classes, plus integer arrays
 * built from some of those identifiers. Nothing here computes anything: callers read the fields
 * directly, and each nested class is initialized on its own the first time one of its members is
 * used. No field is final, so any code can reassign one and every later reader sees the new value.
 */
package com.fenbevex.bestsignswtoken;

/**
 * Only static members are declared and no constructor is written, so the implicit constructor
 * exists, but an instance carries no state.
 */
public final class Resources2 {

    /**
     * Several values here reappear as literals inside the Styleable arrays; for example, attrR,
     * attrM, attrS, attrU, attrV and attrW (2130968790 to 2130968795) make up tabAttrsArray in
     * that order. Reassigning a field here does not change the array copy.
     */
    public static final class Attr {

        public static int attrB = 2130968797;
        public static int attrC = 2130968948;
        public static int attrE = 2130968854;
        public static int attrF = 2130968788;
        public static int attrG = 2130968850;
        public static int attrI = 2130968849;
        public static int attrJ = 2130968798;
        public static int attrK = 2130968856;
        public static int attrL = 2130969049;
        public static int attrM = 2130968791;
        public static int attrO = 2130968844;
        public static int attrP = 2130968855;
        public static int attrQ = 2130968616;
        public static int attrR = 2130968790;
        public static int attrS = 2130968792;
        public static int attrT = 2130968851;
        public static int attrU = 2130968793;
        public static int attrV = 2130968794;
        public static int attrW = 2130968795;
        public static int attrX = 2130968738;
        public static int attrY = 2130968796;
    }

    public static final class Color2 {

        public static int colorB = 2131099817;
        public static int colorJ = 2131099764;
        public static int colorP = 2131099775;
        public static int colorW = 2131099763;
    }

    /**
     * The values form two unbroken runs, 2131165275 to 2131165281 and 2131165392 to 2131165406,
     * and the letters do not follow numeric order (dimenI is the lowest value).
     */
    public static final class Dimen {

        public static int dimenA = 2131165394;
        public static int dimenB = 2131165402;
        public static int dimenC = 2131165281;
        public static int dimenD = 2131165276;
        public static int dimenE = 2131165392;
        public static int dimenG = 2131165401;
        public static int dimenH = 2131165393;
        public static int dimenI = 2131165275;
        public static int dimenJ = 2131165277;
        public static int dimenL = 2131165395;
        public static int dimenM = 2131165279;
        public static int dimenN = 2131165399;
        public static int dimenO = 2131165406;
        public static int dimenP = 2131165397;
        public static int dimenQ = 2131165398;
        public static int dimenR = 2131165405;
        public static int dimenS = 2131165280;
        public static int dimenT = 2131165278;
        public static int dimenV = 2131165404;
        public static int dimenX = 2131165403;
        public static int dimenY = 2131165400;
        public static int dimenZ = 2131165396;
    }

    /**
     * The twelve values cover 2131230869 to 2131230880 with no gaps, from drawableO up to
     * drawableE.
     */
    public static final class Drawable2 {

        public static int drawableA = 2131230879;
        public static int drawableC = 2131230876;
        public static int drawableD = 2131230872;
        public static int drawableE = 2131230880;
        public static int drawableI = 2131230873;
        public static int drawableJ = 2131230870;
        public static int drawableN = 2131230878;
        public static int drawableO = 2131230869;
        public static int drawableP = 2131230875;
        public static int drawableQ = 2131230871;
        public static int drawableY = 2131230877;
        public static int drawableZ = 2131230874;
    }

    /**
     * Fields with a suffix such as layoutH0 or layoutQ7 are separate from layoutH and layoutQ and
     * hold unrelated values.
     */
    public static final class Layout2 {

        public static int layoutA = 2131427419;
        public static int layoutB = 2131427346;
        public static int layoutC = 2131427339;
        public static int layoutD = 2131427396;
        public static int layoutDq = 2131427592;
        public static int layoutE = 2131427407;
        public static int layoutF = 2131427426;
        public static int layoutFu = 2131427578;
        public static int layoutG = 2131427452;
        public static int layoutH = 2131427423;
        public static int layoutH0 = 2131427599;
        public static int layoutI = 2131427347;
        public static int layoutJ = 2131427353;
        public static int layoutK = 2131427425;
        public static int layoutL = 2131427439;
        public static int layoutLb = 2131427588;
        public static int layoutM = 2131427340;
        public static int layoutN = 2131427440;
        public static int layoutO = 2131427414;
        public static int layoutP = 2131427375;
        public static int layoutQ = 2131427441;
        public static int layoutQ7 = 2131427600;
        public static int layoutR = 2131427415;
        public static int layoutS = 2131427438;
        public static int layoutT = 2131427437;
        public static int layoutU = 2131427450;
        public static int layoutUnderscoreH = 2131427589;
        public static int layoutV = 2131427418;
        public static int layoutW = 2131427365;
        public static int layoutWj = 2131427603;
        public static int layoutX = 2131427337;
        public static int layoutXa = 2131427590;
        public static int layoutY = 2131427364;
        public static int layoutYn = 2131427591;
        public static int layoutZ = 2131427451;
    }

    /**
     * Inside Resources2 and its nested classes, the simple name Integer means this class and
     * shadows java.lang.Integer, so code here that needs the boxed type must write
     * java.lang.Integer.
     */
    public static final class Integer {

        public static int integerK = 2131492881;
    }

    /**
     * The values come in adjacent pairs: stringG and stringQ (2131623992, 2131623993), stringP and
     * stringI (2131624000, 2131624001), and stringU and stringW (2131624005, 2131624006).
     */
    public static final class StringRes {

        public static int stringG = 2131623992;
        public static int stringI = 2131624001;
        public static int stringP = 2131624000;
        public static int stringQ = 2131623993;
        public static int stringU = 2131624005;
        public static int stringW = 2131624006;
    }

    public static final class Style {

        public static int styleD = 2132017421;
    }

    public static final class StyleAlt {

        public static int styleAltB = 2132083201;
        public static int styleAltF = 2132082977;
        public static int styleAltH = 2132082978;
        public static int styleAltI = 2132082980;
        public static int styleAltJ = 2132082983;
        public static int styleAltL = 2132082985;
        public static int styleAltP = 2132083153;
        public static int styleAltX = 2132083154;
    }

    /**
     * The array fields start out null and are filled only by the static block below, which runs
     * once when Styleable is first initialized.
     */
    public static final class Styleable {

        public static int[] colorAttrsArray;
        public static int[] emptyArrayA;
        public static int[] emptyArrayB;
        public static int[] pairAttrsArray;
        public static int[] listAttrsArray;
        public static int[] optionAttrsArray;
        public static int[] tabAttrsArray;

        public static int styleableA = 4;
        public static int styleableB = 4;
        public static int styleableBf = 3;
        public static int styleableC = 1;
        public static int styleableD = 3;
        public static int styleableNf = 3;
        public static int styleableDp = 7;
        public static int styleableE = 1;
        /**
         * This field and the others with no initializer (styleableJ, P, Sd, W, X and Z9) hold
         * zero, the default for an int field.
         */
        public static int styleableF;
        public static int styleableI = 1;
        public static int styleableJ;
        public static int styleableG = 6;
        public static int styleableK = 5;
        public static int styleableJc = 5;
        public static int styleableL = 2;
        public static int styleableM = 2;
        public static int styleableN = 5;
        public static int styleableP1 = 4;
        public static int styleableP;
        public static int styleableQ = 2;
        public static int styleableR = 1;
        public static int styleableSd;
        public static int styleableUnderscoreT = 9;
        public static int styleableU = 2;
        public static int styleableV7 = 5;
        public static int styleableUq = 6;
        public static int styleableV = 1;
        public static int styleableW;
        public static int styleableTj = 7;
        public static int styleableX;
        public static int styleableWs = 2;
        public static int styleableWe = 9;
        public static int styleableKu = 8;
        public static int styleableZm = 6;
        public static int styleableNc = 8;
        public static int styleableXz = 1;
        public static int styleableY = 3;
        public static int styleableZp = 4;
        public static int styleableZ9;
        public static int styleableOq = 11;
        public static int styleableYe = 10;
        public static int styleableYs = 1;

        static {
            // The first element equals Attr.attrQ. The other two, 16843551 and 16843173, match no
            // field here, and 16843173 also opens pairAttrsArray.
            colorAttrsArray = new int[]{2130968616, 16843551, 16843173};
            // Equals Attr.attrO followed by Attr.attrC.
            optionAttrsArray = new int[]{2130968844, 2130968948};
            // After a leading value that is not held in Attr, the six entries are attrI, attrG,
            // attrT, attrE, attrP and attrK, in that order.
            listAttrsArray = new int[]{16842931, 2130968849, 2130968850, 2130968851, 2130968854, 2130968855, 2130968856};
            tabAttrsArray = new int[]{2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795};
            // These are two separate zero-length arrays, so emptyArrayA == emptyArrayB is false
            // even though neither has any elements.
            emptyArrayA = new int[]{};
            emptyArrayB = new int[]{};
            // The arrays are shared and can be changed, so writing one element changes it for
            // every reader.
            pairAttrsArray = new int[]{16843173, 16844052};
        }
    }
}
