package com.fenbevex.bestsignswtoken;

/**
 * Resource ids; each field is named after the hex form of its value.
 */
public final class AppResources2 {
  /**
   * Ids are 0x7f, the app package, then a type byte and an entry; all attribute ids here share
   * 0x7f04.
   */
  public static final class AttrIds {
    /**
     * Each value must equal the hex in its name: 0x7f040000 + 0xdc = 2130968576 + 220 =
     * 2130968796.
     */
    public static int id_7f0400dc = 2130968796;
    public static int id_7f0400d6 = 2130968790;
    public static int id_7f0400da = 2130968794;
    public static int id_7f0400d4 = 2130968788;
    public static int id_7f0401d9 = 2130969049;
    public static int id_7f0400d8 = 2130968792;
    public static int id_7f0400d9 = 2130968793;
    public static int id_7f0400d7 = 2130968791;
    public static int id_7f0400db = 2130968795;
    public static int id_7f0400dd = 2130968797;
    public static int id_7f0400de = 2130968798;
    public static int id_7f040028 = 2130968616;
  }

  /**
   * Colour ids share the 0x7f06 prefix: 0x7f06007f = 2131099648 + 127 = 2131099775.
   */
  public static final class ColorIds {
    public static int id_7f06007f = 2131099775;
    public static int id_7f0600a9 = 2131099817;
    public static int id_7f060074 = 2131099764;
    public static int id_7f060073 = 2131099763;
  }

  /**
   * Dimension ids share 0x7f07: 0x7f0700d8 = 2131165184 + 216 = 2131165400.
   */
  public static final class DimenIds {
    public static int id_7f0700d8 = 2131165400;
    public static int id_7f0700d4 = 2131165396;
    public static int id_7f0700d0 = 2131165392;
    public static int id_7f0700db = 2131165403;
    public static int id_7f0700d9 = 2131165401;
    public static int id_7f0700d7 = 2131165399;
    public static int id_7f0700d6 = 2131165398;
    public static int id_7f0700dc = 2131165404;
    public static int id_7f07005f = 2131165279;
    public static int id_7f0700da = 2131165402;
    public static int id_7f07005e = 2131165278;
    public static int id_7f0700d3 = 2131165395;
    public static int id_7f0700dd = 2131165405;
    public static int id_7f070060 = 2131165280;
    public static int id_7f07005c = 2131165276;
    public static int id_7f07005d = 2131165277;
    public static int id_7f0700d5 = 2131165397;
    public static int id_7f0700d1 = 2131165393;
    public static int id_7f07005b = 2131165275;
    public static int id_7f0700d2 = 2131165394;
    public static int id_7f070061 = 2131165281;
    public static int id_7f0700de = 2131165406;
  }

  /**
   * Drawable ids share 0x7f08: 0x7f08009b = 2131230720 + 155 = 2131230875.
   */
  public static final class DrawableIds {
    public static int id_7f08009b = 2131230875;
    public static int id_7f080097 = 2131230871;
    public static int id_7f08009e = 2131230878;
    public static int id_7f080098 = 2131230872;
    public static int id_7f0800a0 = 2131230880;
    public static int id_7f08009f = 2131230879;
    public static int id_7f08009c = 2131230876;
    public static int id_7f08009d = 2131230877;
    public static int id_7f080099 = 2131230873;
    public static int id_7f080096 = 2131230870;
    public static int id_7f08009a = 2131230874;
    public static int id_7f080095 = 2131230869;
  }

  /**
   * Every id in this class starts 0x7f0b: 0x7f0b0057 = 2131427328 + 87 = 2131427415.
   */
  public static final class LayoutIds {
    public static int id_7f0b0057 = 2131427415;
    public static int id_7f0b0056 = 2131427414;
    public static int id_7f0b0070 = 2131427440;
    public static int id_7f0b0012 = 2131427346;
    public static int id_7f0b0104 = 2131427588;
    public static int id_7f0b004f = 2131427407;
    public static int id_7f0b0009 = 2131427337;
    public static int id_7f0b000b = 2131427339;
    public static int id_7f0b007c = 2131427452;
    public static int id_7f0b0061 = 2131427425;
    public static int id_7f0b0105 = 2131427589;
    public static int id_7f0b006f = 2131427439;
    public static int id_7f0b006e = 2131427438;
    public static int id_7f0b0108 = 2131427592;
    public static int id_7f0b000c = 2131427340;
    public static int id_7f0b0024 = 2131427364;
    public static int id_7f0b0071 = 2131427441;
    public static int id_7f0b0062 = 2131427426;
    public static int id_7f0b0019 = 2131427353;
    public static int id_7f0b0110 = 2131427600;
    public static int id_7f0b002f = 2131427375;
    public static int id_7f0b010f = 2131427599;
    public static int id_7f0b0013 = 2131427347;
    public static int id_7f0b005a = 2131427418;
    public static int id_7f0b007b = 2131427451;
    public static int id_7f0b0107 = 2131427591;
    public static int id_7f0b0106 = 2131427590;
    public static int id_7f0b005b = 2131427419;
  }

  /**
   * 0x7f0c0011 = 2131492864 + 17 = 2131492881.
   */
  public static final class IntegerIds {
    public static int id_7f0c0011 = 2131492881;
  }

  /**
   * Every id in this class starts 0x7f0e: 0x7f0e0038 = 2131623936 + 56 = 2131623992.
   */
  public static final class LayoutResIds {
    public static int id_7f0e0038 = 2131623992;
    public static int id_7f0e0040 = 2131624000;
    public static int id_7f0e0041 = 2131624001;
    public static int id_7f0e0039 = 2131623993;
    public static int id_7f0e0045 = 2131624005;
    public static int id_7f0e0046 = 2131624006;
  }

  /**
   * 0x7f14010d = 2132017152 + 269 = 2132017421.
   */
  public static final class StringIds {
    public static int id_7f14010d = 2132017421;
  }

  /**
   * Style ids share 0x7f15: 0x7f150121 = 2132082688 + 289 = 2132082977.
   */
  public static final class StyleIds {
    public static int id_7f150121 = 2132082977;
    public static int id_7f1501d2 = 2132083154;
    public static int id_7f150124 = 2132082980;
    public static int id_7f150129 = 2132082985;
    public static int id_7f150127 = 2132082983;
    public static int id_7f150122 = 2132082978;
    public static int id_7f1501d1 = 2132083153;
  }

  /**
   * The index fields hold positions in the arrays below, not resource ids; reordering an array
   * shifts them.
   */
  public static final class StyleableIds {
    public static int index8First = 8;
    public static int index9First = 9;
    public static int index6First = 6;
    public static int index5First = 5;
    public static int index3First = 3;
    public static int index2First = 2;
    /**
     * With no initialiser an int is 0, so every index0 field is position 0.
     */
    public static int index0First;
    public static int index2Second = 2;
    public static int index4First = 4;
    public static int index5Second = 5;
    public static int index3Second = 3;
    public static int index0Second;
    public static int index5Third = 5;
    public static int index6Second = 6;
    public static int index1First = 1;
    public static int index2Third = 2;
    public static int index11 = 11;
    public static int index7First = 7;
    public static int index2Fourth = 2;
    public static int index4Second = 4;
    public static int index0Third;
    public static int index10 = 10;
    public static int index1Second = 1;
    public static int index9Second = 9;
    public static int index1Third = 1;
    public static int index0Fourth;
    public static int index4Third = 4;
    public static int index1Fourth = 1;
    public static int index3Third = 3;
    public static int index7Second = 7;
    public static int index8Second = 8;
    public static int index0Fifth;
    public static int index1Fifth = 1;
    /**
     * Arrays mix platform ids of the form 0x0101xxxx, such as 16843173 = 0x010101A5, with app ids
     * starting 0x7f04.
     */
    public static int[] threeAttrs;
    public static int[] sixAttrs;
    public static int[] tenAttrs;
    public static int[] twelveAttrs;
    public static int[] twoAttrs;

    static {
      // Entry 0 is id_7f040028 (2130968616); the other two are platform ids.
      threeAttrs = new int[]{2130968616, 16843551, 16843173};
      // The same values as id_7f0400d6 to id_7f0400db in ascending order, so position n holds
      // 0x7f0400d6 + n.
      sixAttrs = new int[]{2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795};
      // Positions 5 to 9 are id_7f0400d4, id_7f0400dc, id_7f0400dd, id_7f0400de and id_7f0401d9;
      // positions 0 to 4 are platform ids.
      tenAttrs = new int[]{16844082, 16844095, 16844144, 16844083, 16844143, 2130968788, 2130968796, 2130968797,
              2130968798, 2130969049};
      twelveAttrs = new int[]{16843275, 16843170, 16843171, 16843166, 16844050, 16844051, 16843172, 16843165, 16844048,
              16844049, 16843265, 16843169};
      twoAttrs = new int[]{16843173, 16844052};
    }
  }

}
