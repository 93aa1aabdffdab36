/*
 * Holds integer resource identifiers grouped by resource kind in nested classes, in the layout
 * Android uses for R classes. Each id packs a package byte, a type byte and a 16-bit entry index,
 * and 0x7F marks the app's own package. These values must match the resource table packaged with
 * the app, or lookups resolve to the wrong resource. Styleable also holds int arrays built in its
 * static block.
 */
package com.fenbevex.bestsignswtoken;

public final class R3 {
    /**
     * Every entry has the form 0x7F04xxxx. For example, 2130968788 is 0x7F0400D4: package 0x7F,
     * type 0x04, entry 0x00D4.
     */
    public static final class Attr {
        public static int j = 2130968788;

        public static int t = 2130968790;

        public static int b = 2130968792;

        public static int u = 2130968791;

        public static int n = 2130968794;

        public static int k = 2130968795;

        public static int z = 2130968798;

        public static int w = 2130968796;

        public static int f = 2130968797;

        public static int m = 2130969049;

        public static int e = 2130968793;

        public static int q = 2130968616;

    }

    /**
     * Every entry shares type byte 0x0E; for example, 2131624000 is 0x7F0E0040.
     */
    public static final class Bool {
        public static int e = 2131624000;

        public static int c = 2131624001;

        public static int s = 2131624005;

        public static int q = 2131623992;

        public static int h = 2131623993;

        public static int x = 2131624006;

    }

    /**
     * Entries run from 0x7F080095 to 0x7F0800A0, all with type byte 0x08; field names do not
     * follow value order.
     */
    public static final class Color2 {
        public static int b = 2131230870;

        public static int f = 2131230874;

        public static int k = 2131230871;

        public static int d = 2131230877;

        public static int a = 2131230878;

        public static int s = 2131230873;

        public static int l = 2131230876;

        public static int n = 2131230879;

        public static int o = 2131230880;

        public static int y = 2131230869;

        public static int e = 2131230875;

        public static int g = 2131230872;

    }

    /**
     * Every entry has type byte 0x0B, ranging from 0x7F0B0009 (2131427337) up to 0x7F0B0110
     * (2131427600).
     */
    public static final class Layout2 {
        public static int n = 2131427591;

        public static int t = 2131427414;

        public static int q = 2131427339;

        public static int e = 2131427340;

        public static int d = 2131427426;

        public static int c = 2131427419;

        public static int s = 2131427337;

        public static int r = 2131427440;

        public static int x = 2131427590;

        public static int y = 2131427347;

        public static int g = 2131427364;

        public static int u = 2131427589;

        public static int f = 2131427588;

        public static int v = 2131427452;

        public static int k = 2131427451;

        public static int i = 2131427353;

        public static int j = 2131427439;

        public static int a = 2131427407;

        public static int b = 2131427441;

        public static int l = 2131427346;

        public static int h = 2131427438;

        public static int o = 2131427592;

        public static int w = 2131427418;

        public static int p = 2131427415;

        public static int m = 2131427375;

        public static int z = 2131427425;

        public static int _v = 2131427600;

        public static int vx = 2131427599;

    }

    /**
     * Inside R3 the simple name Integer refers to this nested class, not java.lang.Integer; its
     * one entry is 0x7F0C0011.
     */
    public static final class Integer {
        public static int k = 2131492881;

    }

    /**
     * Every entry has type byte 0x07, from 0x7F07005B (2131165275) to 0x7F0700DE (2131165406).
     */
    public static final class Dimen {
        public static int h = 2131165402;

        public static int n = 2131165398;

        public static int y = 2131165399;

        public static int j = 2131165397;

        public static int t = 2131165395;

        public static int b = 2131165396;

        public static int i = 2131165405;

        public static int u = 2131165403;

        public static int v = 2131165280;

        public static int q = 2131165404;

        public static int r = 2131165406;

        public static int g = 2131165400;

        public static int c = 2131165279;

        public static int e = 2131165401;

        public static int w = 2131165278;

        public static int o = 2131165394;

        public static int l = 2131165277;

        public static int x = 2131165392;

        public static int z = 2131165393;

        public static int m = 2131165275;

        public static int d = 2131165276;

        public static int f = 2131165281;

    }

    /**
     * Every entry has type byte 0x06, from 0x7F060073 (2131099763) to 0x7F0600A9 (2131099817).
     */
    public static final class Anim {
        public static int j = 2131099764;

        public static int a = 2131099763;

        public static int s = 2131099817;

        public static int i = 2131099775;

    }

    /**
     * A single entry, 0x7F14010D, with type byte 0x14.
     */
    public static final class Font {
        public static int t = 2132017421;

    }

    /**
     * Every entry has type byte 0x15, from 0x7F150121 (2132082977) to 0x7F1501D2 (2132083154).
     */
    public static final class Style {
        public static int i = 2132082977;

        public static int j = 2132082980;

        public static int m = 2132083153;

        public static int c = 2132082985;

        public static int s = 2132082978;

        public static int b = 2132082983;

        public static int f = 2132083154;

    }

    /**
     * The plain int fields are small values from 0 to 11, not packed ids; fields without an
     * initializer hold 0. The arrays mix app ids (0x7F prefix) with ids in the platform's 0x01
     * package, such as 16843173.
     */
    public static final class Styleable {
        public static int b = 5;

        public static int c = 1;

        public static int c0 = 8;

        public static int e;

        public static int f;

        public static int fa = 3;

        public static int g = 7;

        public static int h = 1;

        public static int i = 1;

        public static int j = 9;

        public static int k = 8;

        public static int m = 4;

        public static int n;

        public static int p = 5;

        public static int py = 10;

        public static int q = 2;

        public static int qf = 4;

        public static int qq = 7;

        public static int r = 1;

        public static int rc = 6;

        public static int s = 2;

        public static int t = 3;

        public static int tn = 5;

        public static int u;

        public static int ux = 1;

        public static int v = 2;

        public static int vr = 9;

        public static int w = 3;

        public static int w2 = 11;

        public static int wk;

        public static int x = 2;

        public static int y = 6;

        public static int z = 4;

        public static int[] l;

        public static int[] a;

        public static int[] d;

        public static int[] o;

        public static int[] pi;

        static {
            try {
                l = new int[] { 2130968616, 16843551, 16843173 };
                // Repeats six Attr ids in ascending order, 2130968790 through 2130968795.
                a = new int[] { 2130968790, 2130968791, 2130968792,
                        2130968793, 2130968794, 2130968795 };
                // Empty arrays, so their length is 0.
                d = new int[] { };
                o = new int[] { };
                pi = new int[] { 16843173, 16844052 };
            } catch (ResourceInitException e) {
            }
        }

    }
}
