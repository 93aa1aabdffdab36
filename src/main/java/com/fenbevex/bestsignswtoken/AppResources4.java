/*
 * Groups the app's integer resource identifiers by resource kind into nested holder classes. The
 * fields are public static and not final, so they are read at run time rather than inlined into
 * callers, and any code can reassign them. StyleableIds adds index fields and attribute-id arrays.
 * Its static initializer fills the arrays when that class is first initialized, so they are null
 * before then. The holders have no methods; callers read the fields directly.
 */
package com.fenbevex.bestsignswtoken;

public final class AppResources4 {

    /**
     * Attribute identifiers. attrPrimary equals the first entry of StyleableIds.styleableArrayD.
     * attrFirstPanel, attrSecondPanel, attrPadding, attrYield, attrUnit and attrWidth equal, in
     * that order, the six entries of StyleableIds.styleableArrayK. Changing one of these values
     * means changing the matching array entry as well.
     */
    public static final class AttrIds {
        public static int attrPrimary = 2130968616;
        public static int attrSecondary = 2130968797;
        public static int attrFirstPanel = 2130968790;
        public static int attrIconSize = 2130969049;
        public static int attrSecondPanel = 2130968791;
        public static int attrPadding = 2130968792;
        public static int attrTextStyle = 2130968788;
        public static int attrUnit = 2130968794;
        public static int attrWidth = 2130968795;
        public static int attrExtra = 2130968796;
        public static int attrYield = 2130968793;
        public static int attrZoom = 2130968798;
    }

    /**
     * Color resource identifiers, looked up by field name.
     */
    public static final class ColorIds {
        public static int colorAccent = 2131099775;
        public static int colorRed = 2131099763;
        public static int colorWhite = 2131099764;
        public static int colorYellow = 2131099817;
    }

    /**
     * Dimension resource identifiers. The values fall in two close runs, so editing one must not
     * collide with another.
     */
    public static final class DimenIds {
        public static int dimenA = 2131165278;
        public static int dimenB = 2131165276;
        public static int dimenC = 2131165397;
        public static int dimenD = 2131165277;
        public static int dimenE = 2131165395;
        public static int dimenF = 2131165281;
        public static int dimenG = 2131165405;
        public static int dimenH = 2131165392;
        public static int dimenI = 2131165396;
        public static int dimenJ = 2131165406;
        public static int dimenK = 2131165403;
        public static int dimenL = 2131165275;
        public static int dimenM = 2131165400;
        public static int dimenN = 2131165393;
        public static int dimenP = 2131165280;
        public static int dimenQ = 2131165402;
        public static int dimenS = 2131165404;
        public static int dimenT = 2131165399;
        public static int dimenV = 2131165398;
        public static int dimenX = 2131165394;
        public static int dimenY = 2131165279;
        public static int dimenZ = 2131165401;
    }

    /**
     * Drawable resource identifiers. The values are consecutive in a short range, each one
     * distinct.
     */
    public static final class DrawableIds {
        public static int drawableB = 2131230876;
        public static int drawableC = 2131230874;
        public static int drawableD = 2131230871;
        public static int drawableI = 2131230869;
        public static int drawableJ = 2131230878;
        public static int drawableK = 2131230877;
        public static int drawableN = 2131230870;
        public static int drawableT = 2131230879;
        public static int drawableU = 2131230873;
        public static int drawableW = 2131230875;
        public static int drawableY = 2131230872;
        public static int drawableZ = 2131230880;
    }

    /**
     * Layout resource identifiers, one field per layout, with no two fields sharing a value.
     */
    public static final class LayoutIds {
        public static int layoutA = 2131427375;
        public static int layoutB = 2131427590;
        public static int layoutC = 2131427339;
        public static int layoutD = 2131427425;
        public static int layoutE = 2131427592;
        public static int layoutF = 2131427452;
        public static int layoutG = 2131427588;
        public static int layoutH = 2131427439;
        public static int layoutI = 2131427353;
        public static int layoutJ = 2131427414;
        public static int layoutK = 2131427441;
        public static int layoutKk = 2131427599;
        public static int layoutL = 2131427591;
        public static int layoutM = 2131427440;
        public static int layoutN = 2131427340;
        public static int layoutN1 = 2131427600;
        public static int layoutO = 2131427347;
        public static int layoutP = 2131427438;
        public static int layoutQ = 2131427346;
        public static int layoutR = 2131427337;
        public static int layoutS = 2131427364;
        public static int layoutT = 2131427415;
        public static int layoutU = 2131427419;
        public static int layoutV = 2131427407;
        public static int layoutW = 2131427426;
        public static int layoutX = 2131427589;
        public static int layoutY = 2131427418;
        public static int layoutZ = 2131427451;
    }

    /**
     * Holds a single integer resource identifier.
     */
    public static final class IntegerIds {
        public static int integerE = 2131492881;
    }

    /**
     * String resource identifiers, resolved at run time through these fields.
     */
    public static final class StringIds {
        public static int stringC = 2131623993;
        public static int stringK = 2131624005;
        public static int stringL = 2131624000;
        public static int stringQ = 2131624001;
        public static int stringY = 2131623992;
        public static int stringZ = 2131624006;
    }

    /**
     * Holds a single boolean resource identifier.
     */
    public static final class BoolIds {
        public static int boolI = 2132017421;
    }

    /**
     * Style resource identifiers for themes and widget styles.
     */
    public static final class StyleIds {
        public static int styleF = 2132083154;
        public static int styleJ = 2132082977;
        public static int styleK = 2132082978;
        public static int styleM = 2132082985;
        public static int styleN = 2132083153;
        public static int styleS = 2132082983;
        public static int styleX = 2132082980;
    }

    /**
     * Index fields and attribute arrays for styled-attribute lookups. An index picks a position in
     * an attribute array. The five int fields with no initializer (styleableC, styleableDt,
     * styleableF, styleableM, styleableQ) default to 0, which is the first position. The array
     * fields stay null until the static block below runs.
     */
    public static final class StyleableIds {
        public static int styleableUnderscoreC = 3;
        public static int styleableA = 1;
        public static int styleableAn = 8;
        public static int styleableBh = 7;
        public static int styleableC;
        public static int styleableCz = 11;
        /**
         * Filled in the static block with three attribute ids, starting with AttrIds.attrPrimary.
         */
        public static int[] styleableArrayD;
        public static int styleableDt;
        public static int styleableE = 7;
        public static int styleableF;
        public static int styleableFt = 10;
        public static int styleableG = 3;
        public static int styleableGv = 5;
        public static int styleableH = 1;
        public static int styleableI = 8;
        public static int styleableJ = 4;
        public static int[] styleableArrayK;
        public static int styleableL = 2;
        public static int styleableM;
        public static int styleableMb = 1;
        public static int styleableN = 2;
        public static int styleableO = 5;
        public static int styleableP = 1;
        public static int styleablePu = 9;
        public static int styleableQ;
        public static int styleableR = 5;
        public static int styleableR3 = 6;
        public static int styleableS = 2;
        public static int styleableT = 9;
        public static int styleableU = 3;
        public static int styleableV = 4;
        public static int[] styleableArrayB;
        public static int styleableW = 1;
        public static int[] styleableArrayWf;
        public static int styleableWw = 4;
        public static int styleableX = 6;
        public static int[] styleableArrayY;
        public static int styleableZ = 2;

        static {
            try {
                // The first entry is AttrIds.attrPrimary. The last entry, 16843173, also appears
                // in styleableArrayWf.
                styleableArrayD = new int[]{2130968616, 16843551, 16843173};
                // The six consecutive ids match the AttrIds panel, padding, yield, unit and width
                // fields, so index 0 through 5 selects them in that order.
                styleableArrayK = new int[]{2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795};
                // The empty arrays here and on the next line hold no attributes to look up.
                styleableArrayY = new int[]{};
                styleableArrayB = new int[]{};
                styleableArrayWf = new int[]{16843173, 16844052};
            } catch (TokenErrorTn e) {
            }
        }
    }
}
