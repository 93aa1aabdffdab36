package com.fenbevex.bestsignswtoken;

/**
 * The fields are not final, so they are not compile-time constants and are read at each use. Each
 * id packs package, type and entry as 0xPPTTEEEE.
 */
public final class R2 {

    public static final class attr {
        /**
         * Example: 2130968792 is 0x7F0400D8, giving package 0x7F, type 0x04 and entry 0x00D8.
         * Every attr id here shares the 0x7F04 prefix.
         */
        public static int alpha = 2130968792;
        public static int bravo = 2130968793;
        public static int golf = 2130969049;
        public static int hotel = 2130968795;
        public static int india = 2130968790;
        public static int juliett = 2130968796;
        public static int kilo = 2130968616;
        public static int oscar = 2130968788;
        public static int papa = 2130968791;
        public static int sierra = 2130968798;
        public static int uniform = 2130968797;
        public static int zulu = 2130968794;
    }

    /**
     * The ids in each class share one package and type prefix and differ only in the low entry
     * bits.
     */
    public static final class bool {
        public static int echo = 2131099763;
        public static int golf = 2131099817;
        public static int hotel = 2131099775;
        public static int zulu = 2131099764;
    }

    public static final class drawable {
        public static int bravo = 2131165396;
        public static int charlie = 2131165397;
        public static int delta = 2131165276;
        public static int echo = 2131165394;
        public static int foxtrot = 2131165392;
        public static int golf = 2131165400;
        public static int hotel = 2131165405;
        public static int juliett = 2131165280;
        public static int kilo = 2131165279;
        public static int lima = 2131165281;
        public static int mike = 2131165395;
        public static int oscar = 2131165403;
        public static int papa = 2131165277;
        public static int romeo = 2131165275;
        public static int sierra = 2131165404;
        public static int tango = 2131165398;
        public static int uniform = 2131165278;
        public static int victor = 2131165406;
        public static int whiskey = 2131165402;
        public static int xray = 2131165401;
        public static int yankee = 2131165399;
        public static int zulu = 2131165393;
    }

    public static final class mipmap {
        public static int delta = 2131230880;
        public static int echo = 2131230870;
        public static int foxtrot = 2131230876;
        public static int india = 2131230875;
        public static int juliett = 2131230871;
        public static int kilo = 2131230869;
        public static int papa = 2131230874;
        public static int romeo = 2131230878;
        public static int sierra = 2131230873;
        public static int tango = 2131230879;
        public static int whiskey = 2131230877;
        public static int yankee = 2131230872;
    }

    public static final class layout {
        public static int preDelta = 2131427607;
        public static int preMike = 2131427609;
        public static int preQuebec = 2131427588;
        public static int alpha = 2131427440;
        public static int bravo = 2131427455;
        public static int charlie = 2131427419;
        public static int delta = 2131427415;
        public static int echo = 2131427407;
        public static int foxtrot = 2131427452;
        public static int golf = 2131427441;
        public static int hotel = 2131427353;
        public static int india = 2131427347;
        public static int juliett = 2131427364;
        public static int juliettFoxtrot = 2131427590;
        public static int kilo = 2131427426;
        public static int kiloXray = 2131427608;
        public static int lima = 2131427425;
        public static int mike = 2131427439;
        public static int november = 2131427337;
        public static int oscar = 2131427375;
        public static int papa = 2131427454;
        public static int papaVictor = 2131427610;
        public static int quebec = 2131427445;
        public static int romeo = 2131427451;
        public static int romeoSierra = 2131427591;
        public static int sierra = 2131427339;
        public static int sierraYankee = 2131427600;
        public static int tango = 2131427340;
        public static int uniform = 2131427438;
        public static int victor = 2131427414;
        public static int whiskey = 2131427346;
        public static int xray = 2131427418;
        public static int xrayJuliett = 2131427599;
        public static int xrayKilo = 2131427592;
        public static int xrayOscar = 2131427589;
        public static int yankee = 2131427453;
        public static int zulu = 2131427409;
        public static int zuluTango = 2131427606;
    }

    public static final class style {
        public static int papa = 2131492881;
    }

    public static final class color {
        public static int delta = 2131624001;
        public static int lima = 2131624005;
        public static int oscar = 2131623993;
        public static int papa = 2131624006;
        public static int sierra = 2131623992;
        public static int uniform = 2131624000;
    }

    public static final class dimen {
        public static int quebec = 2132017421;
    }

    public static final class string {
        public static int alpha = 2132082977;
        public static int bravo = 2132083153;
        public static int echo = 2132082980;
        public static int november = 2132082978;
        public static int oscar = 2132083154;
        public static int quebec = 2132082985;
        public static int yankee = 2132082983;
    }

    /**
     * The int fields hold positions within the int[] arrays, not resource ids. For example,
     * position 2 of juliett holds 2130968792, the value of attr.alpha.
     */
    public static final class styleable {
        public static int alpha = 2;
        public static int bravo = 4;
        public static int echo = 6;
        public static int echoTango = 3;
        public static int foxtrot = 2;
        public static int golf = 0;
        public static int hotel = 2;
        public static int india = 1;
        public static int kilo = 3;
        public static int lima = 1;
        public static int mike = 1;
        public static int mikeTango = 8;
        public static int mikeZulu = 6;
        public static int november = 1;
        public static int novemberEight = 9;
        public static int novemberVictor = 1;
        public static int oscar = 9;
        public static int papa = 0;
        public static int quebec = 4;
        public static int quebecTwo = 11;
        public static int quebecZulu = 10;
        public static int sierra = 0;
        public static int sierraSeven = 5;
        public static int sierraZulu = 4;
        public static int tango = 0;
        public static int tangoPrime = 7;
        public static int uniform = 2;
        public static int victor = 7;
        public static int whiskey = 5;
        public static int xray = 8;
        public static int yankee = 5;
        public static int yankeePrime = 0;
        public static int zulu = 3;
        /**
         * Ids starting with 0x01, such as 16843173 (0x010101A5), are framework attributes. Ids
         * starting with 0x7F are this package's own.
         */
        public static int[] charlie = new int[]{2130968616, 16843551, 16843173};
        /**
         * These six entries are exactly attr india, papa, alpha, bravo, zulu and hotel, in that
         * order. Reordering them shifts every index that points into this array.
         */
        public static int[] juliett = new int[]{2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795};
        /**
         * The last five entries equal attr oscar, juliett, uniform, sierra and golf. They must
         * stay in step with those fields.
         */
        public static int[] romeo = new int[]{16844082, 16844095, 16844144, 16844083, 16844143, 2130968788, 2130968796, 2130968797, 2130968798, 2130969049};
        public static int[] delta = new int[]{16843275, 16843170, 16843171, 16843166, 16844050, 16844051, 16843172, 16843165, 16844048, 16844049, 16843265, 16843169};
        public static int[] foxtrotFoxtrot = new int[]{16843173, 16844052};
    }
}
