/*
 * Holds fixed Android resource identifiers grouped by kind in nested classes: colors, a style, a
 * plural, dimensions, styleable values and attribute arrays, attributes, drawables, integers,
 * strings and style attributes. Code can read these fields instead of the generated R class. Each
 * number must match the id the packaged resources actually carry, or a lookup reaches the wrong
 * resource or fails. None of the fields is final, so any of them can be reassigned at runtime and
 * every reader then sees the new value.
 */
package com.fenbevex.bestsignswtoken;

public final class EditorActionEvent {

    /**
     * These are color resource ids, read through static fields rather than constants.
     */
    public static final class ColorIds {
        public static int COLOR_H = 2131099817;
        public static int COLOR_O = 2131099763;
        public static int COLOR_V = 2131099775;
        public static int COLOR_W = 2131099764;
    }

    /**
     * This is the single style id held here.
     */
    public static final class StyleIds {
        public static int STYLE_S = 2132017421;
    }

    /**
     * This is the single plural resource id held here.
     */
    public static final class PluralIds {
        public static int PLURAL_T = 2131492881;
    }

    /**
     * Dimension resource ids, named by letter only; the letters carry no order, so match them by
     * value, not by name.
     */
    public static final class DimenIds {
        public static int DIMEN_A = 2131165281;
        public static int DIMEN_B = 2131165402;
        public static int DIMEN_C = 2131165276;
        public static int DIMEN_D = 2131165280;
        public static int DIMEN_E = 2131165278;
        public static int DIMEN_F = 2131165398;
        public static int DIMEN_G = 2131165279;
        public static int DIMEN_H = 2131165396;
        public static int DIMEN_I = 2131165393;
        public static int DIMEN_J = 2131165406;
        public static int DIMEN_K = 2131165394;
        public static int DIMEN_L = 2131165397;
        public static int DIMEN_N = 2131165404;
        public static int DIMEN_O = 2131165277;
        public static int DIMEN_P = 2131165401;
        public static int DIMEN_Q = 2131165395;
        public static int DIMEN_S = 2131165392;
        public static int DIMEN_T = 2131165403;
        public static int DIMEN_V = 2131165405;
        public static int DIMEN_W = 2131165400;
        public static int DIMEN_X = 2131165275;
        public static int DIMEN_Y = 2131165399;
    }

    /**
     * Unlike the other groups, these hold small index-sized numbers rather than resource ids, and
     * several share a value, e.g. ATTR_E, ATTR_F and ATTR_H are all 2.
     */
    public static final class StyleableIds {
        public static int ATTR_A = 0x4;
        public static int ATTR_B = 0x5;
        public static int ATTR_C = 0x3;
        public static int ATTR_D = 0x1;
        public static int ATTR_DV = 0xa;
        public static int ATTR_E = 0x2;
        public static int ATTR_F = 0x2;
        public static int ATTR_G = 0x9;
        /**
         * With no initializer, Java sets this to 0 until code assigns it; the same holds for
         * ATTR_I, ATTR_J, ATTR_N and ATTR_S.
         */
        public static int ATTR_G3;
        public static int ATTR_H = 0x2;
        public static int ATTR_I;
        public static int ATTR_J;
        public static int ATTR_L = 0x8;
        public static int ATTR_M = 0x7;
        public static int ATTR_N;
        public static int ATTR_N3 = 0x4;
        public static int ATTR_NN = 0x1;
        public static int ATTR_P = 0x6;
        public static int ATTR_P6 = 0x6;
        public static int ATTR_PN = 0x9;
        public static int ATTR_Q = 0x4;
        public static int ATTR_QC = 0x8;
        public static int ATTR_R = 1;
        public static int ATTR_RV = 7;
        public static int ATTR_S;
        public static int ATTR_TU = 5;
        public static int ATTR_U = 1;
        public static int ATTR_UT = 11;
        public static int ATTR_W = 3;
        public static int ATTR_X = 5;
        public static int ATTR_Y = 1;
        public static int ATTR_Z = 2;
        public static int ATTR_C5 = 0x3;

        /**
         * Its first entry equals AttrIds.ATTR_J, and its last also appears in cwKeys, so a change
         * to one id may need edits in both places.
         */
        public static int[] bytesAuthKeys = {
                2130968616, 16843551, 16843173
        };

        /**
         * Its six entries run in steps of one and equal AttrIds ATTR_R, ATTR_N, ATTR_S, ATTR_B,
         * ATTR_E and ATTR_I in that order.
         */
        public static int[] stateKeys = {
                2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795
        };

        /**
         * This array has no entries, so any index into it throws ArrayIndexOutOfBoundsException;
         * emptyKeysB is the same.
         */
        public static int[] emptyKeysA = {
        };

        public static int[] emptyKeysB = {
        };

        /**
         * It shares its first value with the last entry of bytesAuthKeys.
         */
        public static int[] cwKeys = {
                16843173, 16844052
        };
    }

    /**
     * Attribute ids whose values also appear inside the arrays of StyleableIds.
     */
    public static final class AttrIds {
        public static int ATTR_B = 2130968793;
        public static int ATTR_C = 2130968788;
        public static int ATTR_E = 2130968794;
        public static int ATTR_I = 2130968795;
        public static int ATTR_J = 2130968616;
        public static int ATTR_N = 2130968791;
        public static int ATTR_O = 2130968796;
        public static int ATTR_R = 2130968790;
        public static int ATTR_S = 2130968792;
        public static int ATTR_T = 2130969049;
        public static int ATTR_V = 2130968797;
        public static int ATTR_Y = 2130968798;
    }

    /**
     * Drawable resource ids, named by single letters.
     */
    public static final class DrawableIds {
        public static int DRAWABLE_A = 2131230869;
        public static int DRAWABLE_D = 2131230874;
        public static int DRAWABLE_E = 2131230877;
        public static int DRAWABLE_F = 2131230870;
        public static int DRAWABLE_G = 2131230871;
        public static int DRAWABLE_J = 2131230876;
        public static int DRAWABLE_N = 2131230875;
        public static int DRAWABLE_P = 2131230878;
        public static int DRAWABLE_R = 2131230879;
        public static int DRAWABLE_U = 2131230880;
        public static int DRAWABLE_V = 2131230873;
        public static int DRAWABLE_Z = 2131230872;
    }

    /**
     * These are integer resource ids.
     */
    public static final class IntegerIds {
        public static int INTEGER_L = 2131623993;
        public static int INTEGER_O = 2131624000;
        public static int INTEGER_P = 2131624006;
        public static int INTEGER_U = 2131624001;
        public static int INTEGER_W = 2131624005;
        public static int INTEGER_Z = 2131623992;
    }

    /**
     * String resource ids; suffixes such as LK and NQ are distinct fields, not variants of
     * STRING_L or STRING_N.
     */
    public static final class StringIds {
        public static int STRING_A = 2131427441;
        public static int STRING_B = 2131427407;
        public static int STRING_C = 2131427592;
        public static int STRING_D = 2131427347;
        public static int STRING_E = 2131427451;
        public static int STRING_F = 2131427414;
        public static int STRING_G = 2131427591;
        public static int STRING_H = 2131427339;
        public static int STRING_I = 2131427590;
        public static int STRING_J = 2131427426;
        public static int STRING_K = 2131427425;
        public static int STRING_L = 2131427346;
        public static int STRING_LK = 2131427599;
        public static int STRING_M = 2131427419;
        public static int STRING_N = 2131427353;
        public static int STRING_NQ = 2131427600;
        public static int STRING_O = 2131427415;
        public static int STRING_P = 2131427340;
        public static int STRING_Q = 2131427440;
        public static int STRING_R = 2131427337;
        public static int STRING_S = 2131427364;
        public static int STRING_T = 2131427589;
        public static int STRING_U = 2131427588;
        public static int STRING_V = 2131427375;
        public static int STRING_W = 2131427438;
        public static int STRING_X = 2131427452;
        public static int STRING_Y = 2131427439;
        public static int STRING_Z = 2131427418;
    }

    /**
     * Style ids in the same number range as StyleIds.STYLE_S.
     */
    public static final class StyleAttrIds {
        public static int STYLE_ATTR_F = 2132082978;
        public static int STYLE_ATTR_G = 2132083153;
        public static int STYLE_ATTR_J = 2132082985;
        public static int STYLE_ATTR_K = 2132083154;
        public static int STYLE_ATTR_L = 2132082983;
        public static int STYLE_ATTR_V = 2132082980;
        public static int STYLE_ATTR_Z = 2132082977;
    }
}
