/*
 * Holds integer identifiers as public static fields, grouped into nested classes by resource kind
 * in the shape of Android's generated R class. No method here calls other code. The values are set
 * when each nested class is initialized. No field is final, so any code can overwrite any value at
 * runtime and every reader sees the change. The styleable arrays refer to values that also appear
 * in AttrIds, so changing an attribute value in one place without the other breaks that link.
 */
package com.fenbevex.bestsignswtoken;

public final class AppResources5 {

    /**
     * Mixes plain int fields with int arrays whose entries repeat attribute values from AttrIds
     * and some values outside it.
     */
    public static final class StyleableIds {
        /**
         * The plain int fields hold values from 0 to 11, and those without an initializer stay 0.
         */
        public static int styleable1 = 2;
        public static int styleable2 = 10;
        public static int[] styleableArray1;
        public static int styleable3;
        public static int styleable4 = 4;
        public static int styleable5;
        public static int styleable6 = 6;
        public static int[] styleableArray2;
        public static int styleable7 = 2;
        public static int styleable8 = 3;
        public static int styleable9 = 1;
        public static int styleable10 = 1;
        public static int styleable11 = 6;
        public static int styleable12 = 9;
        public static int styleable13 = 5;
        public static int styleable14 = 4;
        public static int styleable15 = 8;
        public static int styleable16 = 5;
        public static int styleable17;
        public static int styleable18;
        public static int styleable19 = 2;
        public static int styleable20 = 5;
        public static int styleable21 = 9;
        public static int styleable22 = 2;
        public static int styleable23 = 4;
        public static int styleable24;
        public static int[] styleableArray3;
        public static int styleable25 = 1;
        public static int styleable26 = 7;
        public static int styleable27 = 4;
        public static int styleable28 = 3;
        public static int styleable29;
        public static int[] styleableArray4;
        public static int styleable30 = 3;
        public static int styleable31 = 3;
        public static int styleable32 = 1;
        public static int styleable33 = 2;
        public static int styleable34 = 5;
        public static int styleable35 = 6;
        public static int[] styleableArray5;
        public static int styleable36 = 1;
        public static int[] styleableArray6;
        public static int styleable37;
        public static int[] styleableArray7;
        public static int styleable38 = 1;
        public static int styleable39 = 8;
        public static int styleable40 = 7;
        public static int styleable41 = 1;
        public static int styleable42 = 11;

        static {
            // Runs once, when StyleableIds is first initialized. The JVM finishes this block
            // before any outside code can read a field, so outside readers never see the arrays as
            // null.
            try {
                // The first entry equals AttrIds.attr5. The other two entries are not in AttrIds,
                // and 16843173 also appears in styleableArray7.
                styleableArray1 = new int[]{2130968616, 16843551, 16843173};
                // Equals AttrIds.attr8 followed by AttrIds.attr19.
                styleableArray2 = new int[]{2130968844, 2130968948};
                // After the first entry, the values equal attr17, attr2, attr3, attr14, attr11 and
                // attr7 in that order, so the attr numbering does not follow value order.
                styleableArray3 = new int[]{16842931, 2130968849, 2130968850, 2130968851, 2130968854, 2130968855, 2130968856};
                // Equals attr4, attr20, attr10, attr12, attr21 and attr1 in that order; these six
                // values are consecutive.
                styleableArray4 = new int[]{2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795};
                // These two arrays have length zero, so reading any index of them throws
                // ArrayIndexOutOfBoundsException.
                styleableArray5 = new int[]{};
                styleableArray6 = new int[]{};
                styleableArray7 = new int[]{16843173, 16844052};
            } catch (ResourceException exc) {
            }
        }
    }

    /**
     * Eight values that are not consecutive; their numbering does not follow value order.
     */
    public static final class StyleIds {
        public static int style1 = 2132082978;
        public static int style2 = 2132082985;
        public static int style3 = 2132083153;
        public static int style4 = 2132082983;
        public static int style5 = 2132083201;
        public static int style6 = 2132082980;
        public static int style7 = 2132082977;
        public static int style8 = 2132083154;
    }

    public static final class StringIds {
        public static int string1 = 2132017421;
    }

    public static final class AnimIds {
        public static int anim1 = 2131624000;
        public static int anim2 = 2131624006;
        public static int anim3 = 2131623992;
        public static int anim4 = 2131623993;
        public static int anim5 = 2131624005;
        public static int anim6 = 2131624001;
    }

    public static final class QuantityIds {
        public static int quantity1 = 2131492881;
    }

    /**
     * Thirty-five layout values whose field numbers do not follow value order, so no value can be
     * inferred from the field's number.
     */
    public static final class LayoutIds {
        public static int layout1 = 2131427414;
        public static int layout2 = 2131427364;
        public static int layout3 = 2131427439;
        public static int layout4 = 2131427375;
        public static int layout5 = 2131427590;
        public static int layout6 = 2131427441;
        public static int layout7 = 2131427592;
        public static int layout8 = 2131427578;
        public static int layout9 = 2131427346;
        public static int layout10 = 2131427603;
        public static int layout11 = 2131427419;
        public static int layout12 = 2131427599;
        public static int layout13 = 2131427353;
        public static int layout14 = 2131427438;
        public static int layout15 = 2131427451;
        public static int layout16 = 2131427450;
        public static int layout17 = 2131427415;
        public static int layout18 = 2131427591;
        public static int layout19 = 2131427340;
        public static int layout20 = 2131427425;
        public static int layout21 = 2131427589;
        public static int layout22 = 2131427452;
        public static int layout23 = 2131427423;
        public static int layout24 = 2131427437;
        public static int layout25 = 2131427588;
        public static int layout26 = 2131427339;
        public static int layout27 = 2131427347;
        public static int layout28 = 2131427440;
        public static int layout29 = 2131427600;
        public static int layout30 = 2131427337;
        public static int layout31 = 2131427407;
        public static int layout32 = 2131427418;
        public static int layout33 = 2131427426;
        public static int layout34 = 2131427365;
        public static int layout35 = 2131427396;
    }

    /**
     * The 22 values fill two unbroken runs, 2131165275 to 2131165281 and 2131165392 to 2131165406,
     * with the numbered names spread out of order across them.
     */
    public static final class ViewIds {
        public static int view1 = 2131165281;
        public static int view2 = 2131165400;
        public static int view3 = 2131165402;
        public static int view4 = 2131165399;
        public static int view5 = 2131165397;
        public static int view6 = 2131165403;
        public static int view7 = 2131165396;
        public static int view8 = 2131165276;
        public static int view9 = 2131165278;
        public static int view10 = 2131165394;
        public static int view11 = 2131165398;
        public static int view12 = 2131165277;
        public static int view13 = 2131165280;
        public static int view14 = 2131165395;
        public static int view15 = 2131165405;
        public static int view16 = 2131165279;
        public static int view17 = 2131165392;
        public static int view18 = 2131165404;
        public static int view19 = 2131165401;
        public static int view20 = 2131165406;
        public static int view21 = 2131165275;
        public static int view22 = 2131165393;
    }

    /**
     * The twelve values run without gaps from 2131230869 (drawable9) to 2131230880 (drawable10).
     */
    public static final class DrawableIds {
        public static int drawable1 = 2131230876;
        public static int drawable2 = 2131230877;
        public static int drawable3 = 2131230875;
        public static int drawable4 = 2131230871;
        public static int drawable5 = 2131230879;
        public static int drawable6 = 2131230878;
        public static int drawable7 = 2131230873;
        public static int drawable8 = 2131230870;
        public static int drawable9 = 2131230869;
        public static int drawable10 = 2131230880;
        public static int drawable11 = 2131230872;
        public static int drawable12 = 2131230874;
    }

    public static final class ColorIds {
        public static int color1 = 2131099817;
        public static int color2 = 2131099775;
        public static int color3 = 2131099764;
        public static int color4 = 2131099763;
    }

    /**
     * Six of these values appear in none of the styleable arrays: attr6, attr9, attr13, attr15,
     * attr16 and attr18.
     */
    public static final class AttrIds {
        public static int attr1 = 2130968795;
        public static int attr2 = 2130968850;
        public static int attr3 = 2130968851;
        public static int attr4 = 2130968790;
        public static int attr5 = 2130968616;
        public static int attr6 = 2130968796;
        public static int attr7 = 2130968856;
        public static int attr8 = 2130968844;
        public static int attr9 = 2130968798;
        public static int attr10 = 2130968792;
        public static int attr11 = 2130968855;
        public static int attr12 = 2130968793;
        public static int attr13 = 2130968797;
        public static int attr14 = 2130968854;
        public static int attr15 = 2130968738;
        public static int attr16 = 2130968788;
        public static int attr17 = 2130968849;
        public static int attr18 = 2130969049;
        public static int attr19 = 2130968948;
        public static int attr20 = 2130968791;
        public static int attr21 = 2130968794;
    }
}
