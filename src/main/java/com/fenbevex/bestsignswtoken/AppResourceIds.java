/*
 * Holds Android resource ids as public static int fields, grouped into nested classes by kind. It
 * also holds arrays of attribute ids and index constants that pick positions in those arrays. Each
 * id field is named after its own value in hex, so res7f0400d7 holds 0x7f0400d7, which is
 * 2130968791. None of the fields is final, so any code can reassign them, and every reader sees
 * the latest value. Each nested class is initialized the first time one of its members is used.
 */
package com.fenbevex.bestsignswtoken;

/**
 * Serves only as a container: all values live in the nested classes, and the outer class has no
 * members of its own.
 */
public final class AppResourceIds {
    // Resource ids for app resources.
    public static final class AttrIds {
        /**
         * The field order here does not follow the order of the values; for example res7f0400de
         * comes before res7f0400da, so look ids up by name rather than by position.
         */
        public static int res7f0400d7 = 2130968791;
        public static int res7f0400de = 2130968798;
        public static int res7f0400da = 2130968794;
        public static int res7f0400d9 = 2130968793;
        public static int res7f0400d6 = 2130968790;
        public static int res7f040028 = 2130968616;
        public static int res7f0400dc = 2130968796;
        public static int res7f0400db = 2130968795;
        public static int res7f0401d9 = 2130969049;
        /**
         * res7f0400d4 = 2130968788 is the lowest of the 0x7f0400dx ids here, which continue from
         * d6 up to de.
         */
        public static int res7f0400d4 = 2130968788;
        public static int res7f0400dd = 2130968797;
        public static int res7f0400d8 = 2130968792;
    }

    public static final class Colors {
        /**
         * Four color ids, each named by the hex form of its value, for example 0x7f060073 =
         * 2131099763.
         */
        public static int res7f060073 = 2131099763;
        public static int res7f0600a9 = 2131099817;
        public static int res7f06007f = 2131099775;
        public static int res7f060074 = 2131099764;
    }

    public static final class Dimens {
        /**
         * Twenty-two dimension ids in two runs, 2131165275 to 2131165281 (0x7f07005b to
         * 0x7f070061) and 2131165392 to 2131165406 (0x7f0700d0 to 0x7f0700de), with each value
         * appearing once.
         */
        public static int res7f0700dc = 2131165404;
        public static int res7f0700d0 = 2131165392;
        public static int res7f0700d9 = 2131165401;
        public static int res7f0700de = 2131165406;
        public static int res7f07005c = 2131165276;
        public static int res7f07005d = 2131165277;
        public static int res7f070060 = 2131165280;
        public static int res7f070061 = 2131165281;
        public static int res7f0700d1 = 2131165393;
        public static int res7f0700dd = 2131165405;
        public static int res7f0700d3 = 2131165395;
        public static int res7f0700d4 = 2131165396;
        public static int res7f07005f = 2131165279;
        public static int res7f0700d7 = 2131165399;
        public static int res7f0700d6 = 2131165398;
        public static int res7f0700d8 = 2131165400;
        public static int res7f07005e = 2131165278;
        public static int res7f0700da = 2131165402;
        public static int res7f0700d2 = 2131165394;
        public static int res7f07005b = 2131165275;
        public static int res7f0700d5 = 2131165397;
        public static int res7f0700db = 2131165403;
    }

    public static final class Drawables {
        /**
         * Twelve drawable ids that fill the whole run 0x7f080095 to 0x7f0800a0, that is 2131230869
         * to 2131230880, listed out of order.
         */
        public static int res7f08009b = 2131230875;
        public static int res7f08009c = 2131230876;
        public static int res7f080095 = 2131230869;
        public static int res7f08009f = 2131230879;
        public static int res7f080099 = 2131230873;
        public static int res7f08009d = 2131230877;
        public static int res7f080097 = 2131230871;
        public static int res7f08009a = 2131230874;
        public static int res7f08009e = 2131230878;
        public static int res7f080098 = 2131230872;
        public static int res7f080096 = 2131230870;
        public static int res7f0800a0 = 2131230880;
    }

    public static final class ViewIds {
        /**
         * Twenty-eight view ids with gaps between the values; for example 0x7f0b0013 is followed
         * next by 0x7f0b0019.
         */
        public static int res7f0b0056 = 2131427414;
        public static int res7f0b004f = 2131427407;
        public static int res7f0b0106 = 2131427590;
        public static int res7f0b007c = 2131427452;
        public static int res7f0b000b = 2131427339;
        public static int res7f0b0071 = 2131427441;
        public static int res7f0b0024 = 2131427364;
        public static int res7f0b006e = 2131427438;
        public static int res7f0b0105 = 2131427589;
        public static int res7f0b005b = 2131427419;
        public static int res7f0b0110 = 2131427600;
        public static int res7f0b0104 = 2131427588;
        public static int res7f0b0057 = 2131427415;
        public static int res7f0b0012 = 2131427346;
        public static int res7f0b0107 = 2131427591;
        public static int res7f0b000c = 2131427340;
        public static int res7f0b0013 = 2131427347;
        public static int res7f0b0062 = 2131427426;
        public static int res7f0b006f = 2131427439;
        public static int res7f0b0009 = 2131427337;
        public static int res7f0b0061 = 2131427425;
        public static int res7f0b0019 = 2131427353;
        public static int res7f0b0070 = 2131427440;
        public static int res7f0b010f = 2131427599;
        public static int res7f0b002f = 2131427375;
        public static int res7f0b0108 = 2131427592;
        public static int res7f0b005a = 2131427418;
        public static int res7f0b007b = 2131427451;
    }

    public static final class ColorIds {
        /**
         * The single entry is 0x7f0c0011 = 2131492881.
         */
        public static int res7f0c0011 = 2131492881;
    }

    public static final class ValueIds {
        /**
         * Six ids in three adjacent pairs: 0x7f0e0038 and 39, 0x7f0e0040 and 41, and 0x7f0e0045
         * and 46.
         */
        public static int res7f0e0045 = 2131624005;
        public static int res7f0e0046 = 2131624006;
        public static int res7f0e0040 = 2131624000;
        public static int res7f0e0038 = 2131623992;
        public static int res7f0e0041 = 2131624001;
        public static int res7f0e0039 = 2131623993;
    }

    public static final class ThemeIds {
        public static int res7f14010d = 2132017421;
    }

    public static final class StyleIds {
        public static int res7f1501d2 = 2132083154;
        public static int res7f150124 = 2132082980;
        public static int res7f150129 = 2132082985;
        public static int res7f150127 = 2132082983;
        public static int res7f150122 = 2132082978;
        public static int res7f1501d1 = 2132083153;
        public static int res7f150121 = 2132082977;
    }

    /**
     * Holds the attribute arrays and the positions used to read them. The names ending in First,
     * Second and so on are separate fields that can share a value; for example index7First and
     * index7Second are both 7.
     */
    public static final class AttrArrayIds {
        // Indexes into the attribute arrays below.
        public static int index7First = 7;
        /**
         * This field has no initializer, so it holds the Java default 0, the first position in an
         * array. index0Second through index0Fifth work the same way.
         */
        public static int index0First;
        public static int index6First = 6;
        /**
         * index5First = 5 picks the sixth entry; in attrs7f0400d6 that entry is 2130968795, the
         * same value as AttrIds.res7f0400db.
         */
        public static int index5First = 5;
        public static int index11 = 11;
        public static int index3First = 3;
        public static int index2First = 2;
        public static int index7Second = 7;
        public static int index9First = 9;
        public static int index0Second;
        public static int index4First = 4;
        public static int index3Second = 3;
        public static int index2Second = 2;
        public static int index1First = 1;
        public static int index1Second = 1;
        public static int index3Third = 3;
        public static int index4Second = 4;
        public static int index4Third = 4;
        public static int index0Third;
        public static int index0Fourth;
        public static int index2Third = 2;
        public static int index8First = 8;
        public static int index5Second = 5;
        public static int index5Third = 5;
        public static int index1Third = 1;
        public static int index9Second = 9;
        public static int index8Second = 8;
        public static int index6Second = 6;
        public static int index1Fourth = 1;
        public static int index0Fifth;
        public static int index10 = 10;
        public static int index2Fourth = 2;
        public static int index1Fifth = 1;
        /**
         * Assigned in the static block below, which runs once when AttrArrayIds is first
         * initialized.
         */
        public static int[] attrs7f040028;
        public static int[] attrs7f0400d6;
        public static int[] emptyAttrsFirst;
        public static int[] emptyAttrsSecond;
        public static int[] attrs010101a5;

        static {
            try {
                // The first entry, 2130968616, equals AttrIds.res7f040028 and gives the array its
                // name. The last entry, 16843173, is also the first entry of attrs010101a5.
                attrs7f040028 = new int[]{2130968616, 16843551, 16843173};
                // Six consecutive ids, 0x7f0400d6 to 0x7f0400db, matching AttrIds.res7f0400d6
                // through res7f0400db; indexes 0 to 5 select them in that order.
                attrs7f0400d6 = new int[]{2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795};
                // These arrays have length zero, so reading any index from them throws
                // ArrayIndexOutOfBoundsException.
                emptyAttrsFirst = new int[]{};
                emptyAttrsSecond = new int[]{};
                // Named after its first entry, 16843173 = 0x010101a5.
                attrs010101a5 = new int[]{16843173, 16844052};
            } catch (ResourceTableException ignored) {}
        }
    }
}
