package com.fenbevex.bestsignswtoken;

public final class ResourceIds6 {

  public static final class AttrIds {
    public static int res_7f0400dc = 2130968796;
    public static int res_7f0400de = 2130968798;
    public static int res_7f0400d6 = 2130968790;
    public static int res_7f0401d9 = 2130969049;
    public static int res_7f0400d9 = 2130968793;
    public static int res_7f04010c = 2130968844;
    public static int res_7f040117 = 2130968855;
    public static int res_7f040111 = 2130968849;
    public static int res_7f040112 = 2130968850;
    public static int res_7f0400a2 = 2130968738;
    public static int res_7f0400dd = 2130968797;
    public static int res_7f040116 = 2130968854;
    public static int res_7f040174 = 2130968948;
    public static int res_7f040118 = 2130968856;
    public static int res_7f040028 = 2130968616;
    public static int res_7f0400d4 = 2130968788;
    public static int res_7f040113 = 2130968851;
    public static int res_7f0400d7 = 2130968791;
    public static int res_7f0400d8 = 2130968792;
    public static int res_7f0400db = 2130968795;
    public static int res_7f0400da = 2130968794;
  }

  public static final class DrawableIds {
    public static int res_7f08009f = 2131230879;
    public static int res_7f080096 = 2131230870;
    public static int res_7f080098 = 2131230872;
    public static int res_7f08009c = 2131230876;
    public static int res_7f08009b = 2131230875;
    public static int res_7f080095 = 2131230869;
    public static int res_7f080099 = 2131230873;
    public static int res_7f0800a0 = 2131230880;
    public static int res_7f08009e = 2131230878;
    public static int res_7f080097 = 2131230871;
    public static int res_7f08009a = 2131230874;
    public static int res_7f08009d = 2131230877;
  }

  public static final class LayoutIds {
    public static int res_7f0b002a = 2131427370;
    public static int res_7f0b0066 = 2131427430;
    public static int res_7f0b0113 = 2131427603;
    public static int res_7f0b0045 = 2131427397;
    public static int res_7f0b010f = 2131427599;
    public static int res_7f0b0024 = 2131427364;
    public static int res_7f0b000c = 2131427340;
    public static int res_7f0b0009 = 2131427337;
    public static int res_7f0b0001 = 2131427329;
    public static int res_7f0b0012 = 2131427346;
    public static int res_7f0b0108 = 2131427592;
    public static int res_7f0b006e = 2131427438;
    public static int res_7f0b0107 = 2131427591;
    public static int res_7f0b006d = 2131427437;
    public static int res_7f0b0105 = 2131427589;
    public static int res_7f0b0062 = 2131427426;
    public static int res_7f0b0071 = 2131427441;
    public static int res_7f0b0025 = 2131427365;
    public static int res_7f0b005f = 2131427423;
    public static int res_7f0b005b = 2131427419;
    public static int res_7f0b006f = 2131427439;
    public static int res_7f0b0056 = 2131427414;
    public static int res_7f0b0057 = 2131427415;
    public static int res_7f0b0110 = 2131427600;
    public static int res_7f0b00fa = 2131427578;
    public static int res_7f0b0019 = 2131427353;
    public static int res_7f0b004f = 2131427407;
    public static int res_7f0b007a = 2131427450;
    public static int res_7f0b0070 = 2131427440;
    public static int res_7f0b0106 = 2131427590;
    public static int res_7f0b0044 = 2131427396;
    public static int res_7f0b007c = 2131427452;
    public static int res_7f0b0061 = 2131427425;
    public static int res_7f0b000b = 2131427339;
    public static int res_7f0b005a = 2131427418;
    public static int res_7f0b0104 = 2131427588;
    public static int res_7f0b002f = 2131427375;
    public static int res_7f0b0013 = 2131427347;
    public static int res_7f0b007b = 2131427451;
    public static int res_7f0b00fb = 2131427579;
  }

  public static final class IntegerIds {
    public static int res_7f0c0011 = 2131492881;
    public static int res_7f0c0005 = 2131492869;
  }

  public static final class LayoutResIds {
    public static int res_7f0e003d = 2131623997;
    public static int res_7f0e0040 = 2131624000;
    public static int res_7f0e0039 = 2131623993;
    public static int res_7f0e0046 = 2131624006;
    public static int res_7f0e0038 = 2131623992;
    public static int res_7f0e0041 = 2131624001;
    public static int res_7f0e003c = 2131623996;
    public static int res_7f0e0042 = 2131624002;
    public static int res_7f0e0043 = 2131624003;
    public static int res_7f0e003b = 2131623995;
    public static int res_7f0e003a = 2131623994;
    public static int res_7f0e0045 = 2131624005;
    public static int res_7f0e003f = 2131623999;
    public static int res_7f0e0044 = 2131624004;
    public static int res_7f0e003e = 2131623998;
  }

  public static final class DimenIds {
    public static int res_7f14010d = 2132017421;
  }

  public static final class ColorIds {
    public static int res_7f07005c = 2131165276;
    public static int res_7f0700dc = 2131165404;
    public static int res_7f0700d0 = 2131165392;
    public static int res_7f0700de = 2131165406;
    public static int res_7f0700d7 = 2131165399;
    public static int res_7f0700d5 = 2131165397;
    public static int res_7f070060 = 2131165280;
    public static int res_7f0700db = 2131165403;
    public static int res_7f0700dd = 2131165405;
    public static int res_7f0700fb = 2131165435;
    public static int res_7f0700d1 = 2131165393;
    public static int res_7f0700d4 = 2131165396;
    public static int res_7f0700fe = 2131165438;
    public static int res_7f07005b = 2131165275;
    public static int res_7f0700fd = 2131165437;
    public static int res_7f0700d9 = 2131165401;
    public static int res_7f0700da = 2131165402;
    public static int res_7f0700d6 = 2131165398;
    public static int res_7f07005f = 2131165279;
    public static int res_7f0700fc = 2131165436;
    public static int res_7f070061 = 2131165281;
    public static int res_7f0700d3 = 2131165395;
    public static int res_7f0700d2 = 2131165394;
    public static int res_7f07005e = 2131165278;
    public static int res_7f07005d = 2131165277;
    public static int res_7f0700d8 = 2131165400;
  }

  public static final class BoolIds {
    public static int res_7f060074 = 2131099764;
    public static int res_7f060075 = 2131099765;
    public static int res_7f06007f = 2131099775;
    public static int res_7f0600a8 = 2131099816;
    public static int res_7f06007a = 2131099770;
    public static int res_7f060073 = 2131099763;
    public static int res_7f0600a9 = 2131099817;
  }

  public static final class StylesIds {
    public static int res_7f1501d2 = 2132083154;
    public static int res_7f1501d1 = 2132083153;
    public static int res_7f150128 = 2132082984;
    public static int res_7f150127 = 2132082983;
    public static int res_7f150125 = 2132082981;
    public static int res_7f150123 = 2132082979;
    public static int res_7f150122 = 2132082978;
    public static int res_7f150129 = 2132082985;
    public static int res_7f15012a = 2132082986;
    public static int res_7f150124 = 2132082980;
    public static int res_7f150201 = 2132083201;
    public static int res_7f150121 = 2132082977;
    public static int res_7f150126 = 2132082982;
  }

  public static final class StylesabeIds {
    public static int index6First = 6;
    public static int index7First = 7;
    public static int index5First = 5;
    public static int index0First;
    public static int index9First = 9;
    public static int index2First = 2;
    public static int index0Second;
    public static int index8First = 8;
    public static int index2Second = 2;
    public static int index5Second = 5;
    public static int index6Second = 6;
    public static int index3First = 3;
    public static int index3Second = 3;
    public static int index1First = 1;
    public static int index6Third = 6;
    public static int index4First = 4;
    public static int index3Third = 3;
    public static int index0Third;
    public static int index4Second = 4;
    public static int index1Second = 1;
    public static int index7Second = 7;
    public static int index0Fourth;
    public static int index1Third = 1;
    public static int index0Fifth;
    public static int index5Third = 5;
    public static int index11 = 11;
    public static int index2Third = 2;
    public static int index4Third = 4;
    public static int index10 = 10;
    public static int index8Second = 8;
    public static int index1Fourth = 1;
    public static int index9Second = 9;
    public static int index1Fifth = 1;
    public static int index2Fourth = 2;
    public static int index5Fourth = 5;
    public static int index1Sixth = 1;
    public static int index4Fourth = 4;
    public static int index0Sixth;
    public static int index1Seventh = 1;
    public static int index0Seventh;
    public static int index3Fourth = 3;
    public static int index2Fifth = 2;
    public static int[] attrs_7f040028;
    public static int[] attrs_7f04010c;
    public static int[] attrs_010100b3;
    public static int[] attrs_7f0400d6;
    public static int[] emptyAttrsFirst;
    public static int[] emptyAttrsSecond;
    public static int[] attrs_010101a5;

    static {
      try {
        attrs_7f040028 = new int[]{2130968616, 16843551, 16843173};
        attrs_7f04010c = new int[]{2130968844, 2130968948};
        attrs_010100b3 = new int[]{16842931, 2130968849, 2130968850, 2130968851, 2130968854, 2130968855, 2130968856};
        attrs_7f0400d6 = new int[]{2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795};
        emptyAttrsFirst = new int[]{};
        emptyAttrsSecond = new int[]{};
        attrs_010101a5 = new int[]{16843173, 16844052};
      } catch (ResourceInitException e) {}
    }
  }
}
