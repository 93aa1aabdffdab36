/*
 * Holds theme-related resource identifiers for attributes, colors, dimensions and styles in nested
 * holder classes. ThemeStyleableIds adds index fields and an attribute array that its static
 * initializer sets. Every field is a public static, non-final value read directly by callers.
 */
package com.fenbevex.bestsignswtoken;

public final class ThemeResources {

    /**
     * Theme attribute ids. They form two runs of six consecutive values, 2130968666 to 2130968672
     * and 2130968731 to 2130968735.
     */
    public static final class ThemeAttrIds {
        public static int themeAttrB = 2130968669;
        public static int themeAttrD = 2130968735;
        public static int themeAttrE = 2130968734;
        public static int themeAttrG = 2130968733;
        public static int themeAttrK = 2130968732;
        public static int themeAttrN = 2130968668;
        public static int themeAttrP = 2130968670;
        public static int themeAttrR = 2130968671;
        public static int themeAttrS = 2130968731;
        public static int themeAttrT = 2130968666;
        public static int themeAttrX = 2130968672;
        public static int themeAttrY = 2130968667;
    }

    /**
     * Four consecutive theme color ids.
     */
    public static final class ThemeColorIds {
        public static int themeColorF = 2131099689;
        public static int themeColorM = 2131099688;
        public static int themeColorN = 2131099690;
        public static int themeColorP = 2131099687;
    }

    /**
     * Three consecutive theme dimension ids.
     */
    public static final class ThemeDimenIds {
        public static int themeDimenE = 2131165272;
        public static int themeDimenK = 2131165274;
        public static int themeDimenT = 2131165273;
    }

    /**
     * Theme style ids. Three are consecutive and one stands apart.
     */
    public static final class ThemeStyleIds {
        public static int themeStyleA = 2132082888;
        public static int themeStyleC = 2132082887;
        public static int themeStyleQ = 2132082889;
        public static int themeStyleR = 2132082700;
    }

    /**
     * Index fields take the values 0 through 12, each used once, giving positions within a
     * styled-attribute array.
     */
    public static final class ThemeStyleableIds {
        public static int themeStyleableC = 8;
        public static int themeStyleableD = 7;
        public static int themeStyleableG = 6;
        public static int themeStyleableH = 5;
        public static int themeStyleableL = 12;
        public static int themeStyleableN = 1;
        public static int themeStyleableQ = 0;
        public static int themeStyleableR = 2;
        public static int themeStyleableS = 10;
        public static int themeStyleableW = 3;
        public static int themeStyleableX = 9;
        public static int themeStyleableY = 11;
        public static int themeStyleableZ = 4;
        public static int[] themeStyleableArrayV;

        static {
            try {
                themeStyleableArrayV = new int[]{};
            } catch (TokenErrorN4 e) {
            }
        }
    }
}
