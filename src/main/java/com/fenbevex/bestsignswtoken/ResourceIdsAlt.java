/*
 * Holds resource identifiers as public static ints in nested classes, one class per resource type,
 * plus styleable arrays and index fields. The ids use Android's 0xPPTTEEEE layout: package 0x7f, a
 * type byte such as 0x04 for attributes or 0x0b for layouts, then a 16-bit entry. Each field
 * suffix is that id in hex. For example, layout_7f0b005c is 0x7f0b0000 (2131427328) plus 0x5c
 * (92), which gives 2131427420. Nothing in the class computes a value; it only stores them.
 */
package com.fenbevex.bestsignswtoken;

// 资源 ID 常量，字段名取自各自的资源 ID
public final class ResourceIdsAlt {

  /**
   * Attribute ids use type byte 0x04. For example, attr_7f040168 = 2130968576 + 0x168 (360) =
   * 2130968936.
   */
  public static final class AttrIdsAlt {
    /**
     * These fields are public static and not final, so any class can overwrite them and they
     * cannot be used as constant expressions such as switch labels.
     */
    public static int attr_7f0400ce = 2130968782;
    public static int attr_7f0400a2 = 2130968738;
    public static int attr_7f040168 = 2130968936;
    public static int attr_7f0400dc = 2130968796;
    public static int attr_7f0400db = 2130968795;
    public static int attr_7f040117 = 2130968855;
    public static int attr_7f0400cf = 2130968783;
    public static int attr_7f0400da = 2130968794;
    public static int attr_7f0400d9 = 2130968793;
    public static int attr_7f040152 = 2130968914;
    public static int attr_7f04016e = 2130968942;
    public static int attr_7f040111 = 2130968849;
    public static int attr_7f040028 = 2130968616;
    public static int attr_7f040110 = 2130968848;
    public static int attr_7f040118 = 2130968856;
    public static int attr_7f0400d4 = 2130968788;
    public static int attr_7f0400cd = 2130968781;
    public static int attr_7f040116 = 2130968854;
    public static int attr_7f0400d1 = 2130968785;
    public static int attr_7f0400d6 = 2130968790;
    public static int attr_7f0400de = 2130968798;
    public static int attr_7f040113 = 2130968851;
    public static int attr_7f040112 = 2130968850;
    public static int attr_7f0400d0 = 2130968784;
    public static int attr_7f0400d7 = 2130968791;
    public static int attr_7f0400dd = 2130968797;
    public static int attr_7f040174 = 2130968948;
    public static int attr_7f04010c = 2130968844;
    public static int attr_7f0400d8 = 2130968792;
    public static int attr_7f0401d9 = 2130969049;
  }

  /**
   * Color ids use type byte 0x06. For example, color_7f0600a9 = 2131099648 + 169 = 2131099817.
   */
  public static final class ColorIdsAlt {
    public static int color_7f0600a9 = 2131099817;
    public static int color_7f060074 = 2131099764;
    public static int color_7f060073 = 2131099763;
    public static int color_7f06007f = 2131099775;

  }

  /**
   * Drawable ids use type byte 0x08. For example, drawable_7f08009f = 2131230720 + 159 =
   * 2131230879.
   */
  public static final class DrawableIdsAlt {
    public static int drawable_7f08009f = 2131230879;
    public static int drawable_7f080098 = 2131230872;
    public static int drawable_7f080096 = 2131230870;
    public static int drawable_7f080099 = 2131230873;
    public static int drawable_7f0800a0 = 2131230880;
    public static int drawable_7f080095 = 2131230869;
    public static int drawable_7f08009c = 2131230876;
    public static int drawable_7f080097 = 2131230871;
    public static int drawable_7f08009b = 2131230875;
    public static int drawable_7f08009d = 2131230877;
    public static int drawable_7f08009a = 2131230874;
    public static int drawable_7f08009e = 2131230878;
  }

  /**
   * View ids use type byte 0x07. For example, id_7f07009a = 2131165184 + 154 = 2131165338.
   */
  public static final class IdIdsAlt {
    public static int id_7f0700d5 = 2131165397;
    public static int id_7f0700de = 2131165406;
    public static int id_7f07009a = 2131165338;
    public static int id_7f07009c = 2131165340;
    public static int id_7f0700d0 = 2131165392;
    public static int id_7f070092 = 2131165330;
    public static int id_7f0700d8 = 2131165400;
    public static int id_7f070090 = 2131165328;
    public static int id_7f0700da = 2131165402;
    public static int id_7f0700d9 = 2131165401;
    public static int id_7f07005d = 2131165277;
    public static int id_7f0700d1 = 2131165393;
    public static int id_7f0700d2 = 2131165394;
    public static int id_7f070060 = 2131165280;
    public static int id_7f0700d3 = 2131165395;
    public static int id_7f0700d7 = 2131165399;
    public static int id_7f0700dc = 2131165404;
    public static int id_7f0700d6 = 2131165398;
    public static int id_7f07005c = 2131165276;
    public static int id_7f070061 = 2131165281;
    public static int id_7f0700dd = 2131165405;
    public static int id_7f070091 = 2131165329;
    public static int id_7f07005e = 2131165278;
    public static int id_7f07005b = 2131165275;
    public static int id_7f0700db = 2131165403;
    public static int id_7f07009b = 2131165339;
    public static int id_7f07005f = 2131165279;
    public static int id_7f0700d4 = 2131165396;
  }

  /**
   * Layout ids use type byte 0x0b. Entries can pass 0xff, as in layout_7f0b0110 = 2131427328 + 272
   * = 2131427600.
   */
  public static final class LayoutIdsAlt {
    public static int layout_7f0b0108 = 2131427592;
    public static int layout_7f0b00fa = 2131427578;
    public static int layout_7f0b007b = 2131427451;
    public static int layout_7f0b0113 = 2131427603;
    public static int layout_7f0b000c = 2131427340;
    public static int layout_7f0b005b = 2131427419;
    public static int layout_7f0b005f = 2131427423;
    public static int layout_7f0b0104 = 2131427588;
    public static int layout_7f0b0071 = 2131427441;
    public static int layout_7f0b006e = 2131427438;
    public static int layout_7f0b0106 = 2131427590;
    public static int layout_7f0b000b = 2131427339;
    public static int layout_7f0b0009 = 2131427337;
    public static int layout_7f0b005c = 2131427420;
    public static int layout_7f0b004f = 2131427407;
    public static int layout_7f0b006f = 2131427439;
    public static int layout_7f0b0056 = 2131427414;
    public static int layout_7f0b010f = 2131427599;
    public static int layout_7f0b002f = 2131427375;
    public static int layout_7f0b0019 = 2131427353;
    public static int layout_7f0b0070 = 2131427440;
    public static int layout_7f0b0057 = 2131427415;
    public static int layout_7f0b006d = 2131427437;
    public static int layout_7f0b0107 = 2131427591;
    public static int layout_7f0b005a = 2131427418;
    public static int layout_7f0b0110 = 2131427600;
    public static int layout_7f0b0062 = 2131427426;
    public static int layout_7f0b0012 = 2131427346;
    public static int layout_7f0b0044 = 2131427396;
    public static int layout_7f0b007c = 2131427452;
    public static int layout_7f0b0061 = 2131427425;
    public static int layout_7f0b007a = 2131427450;
    public static int layout_7f0b0025 = 2131427365;
    public static int layout_7f0b0013 = 2131427347;
    public static int layout_7f0b0105 = 2131427589;
    public static int layout_7f0b0024 = 2131427364;
  }

  /**
   * String ids use type byte 0x0e. For example, string_7f0e0038 = 2131623936 + 56 = 2131623992.
   */
  public static final class StringIdsAlt {
    public static int string_7f0e0045 = 2131624005;
    public static int string_7f0e0039 = 2131623993;
    public static int string_7f0e0046 = 2131624006;
    public static int string_7f0e0038 = 2131623992;
    public static int string_7f0e0040 = 2131624000;
    public static int string_7f0e0041 = 2131624001;
  }

  /**
   * Style ids use type byte 0x15. For example, style_7f1501d1 = 2132082688 + 465 = 2132083153.
   */
  public static final class StyleIdsAlt {
    public static int style_7f150127 = 2132082983;
    public static int style_7f150122 = 2132082978;
    public static int style_7f150129 = 2132082985;
    public static int style_7f150124 = 2132082980;
    public static int style_7f150201 = 2132083201;
    public static int style_7f150121 = 2132082977;
    public static int style_7f1501d2 = 2132083154;
    public static int style_7f1501d1 = 2132083153;
  }

  // 样式属性数组及其下标
  public static final class StyleableIdsAlt {
    /**
     * index0_1 is set to 0 explicitly, while index0_2 through index0_8 take Java's default of 0,
     * so all of them read as 0.
     */
    public static int index0_1 = 0;
    public static int index1_1 = 1;
    public static int index2_1 = 2;
    public static int index3_1 = 3;
    public static int index4_1 = 4;
    public static int index5_1 = 5;
    public static int index6_1 = 6;
    public static int index7_1 = 7;
    public static int index8_1 = 8;
    /**
     * The digits before the underscore equal the value, so index9_1, index9_2 and index9_3 all
     * hold 9. The suffix only keeps the names distinct.
     */
    public static int index9_2 = 9;
    public static int index10_2 = 10;
    public static int index11_1 = 11;
    public static int index10_1 = 10;
    public static int index4_2 = 4;
    public static int index2_2 = 2;
    public static int index9_1 = 9;
    public static int index1_2 = 1;
    public static int index3_2 = 3;
    public static int index4_3 = 4;
    public static int index3_3 = 3;
    public static int index7_2 = 7;
    public static int index1_3 = 1;
    public static int index1_4 = 1;
    public static int index3_4 = 3;
    public static int index0_2;
    public static int index5_2 = 5;
    public static int index6_2 = 6;
    public static int index4_4 = 4;
    public static int index5_3 = 5;
    public static int index9_3 = 9;
    public static int index2_3 = 2;
    public static int index1_5 = 1;
    public static int index5_4 = 5;
    public static int index0_3;
    public static int index2_4 = 2;
    public static int index0_4;
    public static int index0_5;
    public static int index6_3 = 6;
    public static int index0_6;
    public static int index1_6 = 1;
    public static int index1_7 = 1;
    public static int index3_5 = 3;
    public static int index4_5 = 4;
    public static int index1_8 = 1;
    public static int index0_7;
    public static int index0_8;
    public static int index5_5 = 5;
    public static int index2_5 = 2;
    public static int index6_4 = 6;
    public static int index8_2 = 8;
    public static int index2_6 = 2;
    public static int index8_3 = 8;
    public static int index7_3 = 7;
    /**
     * This array is named after its first element, 0x7f040028 (2130968616), which is followed by
     * two framework-package ids.
     */
    public static int[] attrs_7f040028 = {2130968616, 16843551, 16843173};
    public static int[] attrs_7f04010c = {2130968844, 2130968948};
    /**
     * Seven ids, so indexes 0 to 6 are in range. The first, 16842931, is 0x010100b3 from framework
     * package 0x01 and gives the array its name.
     */
    public static int[] attrs_010100b3 = {16842931, 2130968849, 2130968850, 2130968851, 2130968854, 2130968855, 2130968856};
    /**
     * Six app attributes with consecutive entries 0xd6 through 0xdb. Any index above 5, such as
     * index6_1, falls outside this array.
     */
    public static int[] attrs_7f0400d6 = {2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795};
    /**
     * Empty brace initializers create zero-length arrays, just like new int[0]. emptyAttrs,
     * otherEmptyAttrs and moreEmptyAttrs each have length 0, and reading any index from them
     * throws.
     */
    public static int[] emptyAttrs = {};
    public static int[] otherEmptyAttrs = {};
    public static int[] attrs_010101a5 = {16843173, 16844052};
    public static int[] moreEmptyAttrs = {};
  }

  /**
   * Theme id under type byte 0x14: 0x7f14010d = 2130706432 + 1310989 = 2132017421.
   */
  public static final class ThemeStyleIds {
    public static int theme_7f14010d = 2132017421;
  }

  /**
   * A single XML id under type byte 0x0c: 2131492864 + 17 = 2131492881.
   */
  public static final class XmlIds {
    public static int xml_7f0c0011 = 2131492881;

  }
}
