/*
 * More resource identifier tables grouped by kind, using the same per-kind bases as LayoutResIds.
 * StyleableIds adds attribute arrays, empty arrays and index positions for reading them.
 */
package com.fenbevex.bestsignswtoken;

public final class ResourceIds4 {
   /**
    * Attr base as in LayoutResIds: attr_01d9 = 2130969049 = 0x7F0401D9, and attr_00d4 = 2130968788
    * = 0x7F0400D4.
    */
   public static final class AttrIds {
      public static int attr_01d9 = 2130969049;
      public static int attr_00d8 = 2130968792;
      public static int attr_00d6 = 2130968790;
      public static int attr_00d7 = 2130968791;
      public static int attr_00dc = 2130968796;
      public static int attr_00db = 2130968795;
      public static int attr_00de = 2130968798;
      public static int attr_00da = 2130968794;
      public static int attr_00d9 = 2130968793;
      public static int attr_0028 = 2130968616;
      public static int attr_00dd = 2130968797;
      public static int attr_00d4 = 2130968788;
   }

   /**
    * Colour base shared with LayoutResIds: color_007f = 2131099775 = 0x7F06007F.
    */
   public static final class ColorIds {
      public static int color_007f = 2131099775;
      public static int color_0074 = 2131099764;
      public static int color_00a9 = 2131099817;
      public static int color_0073 = 2131099763;
   }

   /**
    * Dimension base: dimen_0060 = 2131165280 = 0x7F070060, and dimen_00de = 2131165406 =
    * 0x7F0700DE.
    */
   public static final class DimenIds {
      public static int dimen_0060 = 2131165280;
      public static int dimen_00d9 = 2131165401;
      public static int dimen_005b = 2131165275;
      public static int dimen_00d7 = 2131165399;
      public static int dimen_005c = 2131165276;
      public static int dimen_00dd = 2131165405;
      public static int dimen_00d2 = 2131165394;
      public static int dimen_00d4 = 2131165396;
      public static int dimen_005d = 2131165277;
      public static int dimen_00d3 = 2131165395;
      public static int dimen_00d0 = 2131165392;
      public static int dimen_0061 = 2131165281;
      public static int dimen_005f = 2131165279;
      public static int dimen_00db = 2131165403;
      public static int dimen_00da = 2131165402;
      public static int dimen_005e = 2131165278;
      public static int dimen_00d1 = 2131165393;
      public static int dimen_00d8 = 2131165400;
      public static int dimen_00d5 = 2131165397;
      public static int dimen_00d6 = 2131165398;
      public static int dimen_00de = 2131165406;
      public static int dimen_00dc = 2131165404;
   }

   /**
    * Same drawable base as LayoutResIds: drawable_0095 = 2131230869 = 0x7F080095.
    */
   public static final class DrawableIds {
      public static int drawable_0095 = 2131230869;
      public static int drawable_009f = 2131230879;
      public static int drawable_0098 = 2131230872;
      public static int drawable_0096 = 2131230870;
      public static int drawable_009c = 2131230876;
      public static int drawable_009b = 2131230875;
      public static int drawable_009a = 2131230874;
      public static int drawable_009d = 2131230877;
      public static int drawable_0097 = 2131230871;
      public static int drawable_009e = 2131230878;
      public static int drawable_0099 = 2131230873;
      public static int drawable_00a0 = 2131230880;
   }

   /**
    * Same view id base: id_0009 = 2131427337 = 0x7F0B0009.
    */
   public static final class ViewIds {
      public static int id_0009 = 2131427337;
      public static int id_005a = 2131427418;
      public static int id_007b = 2131427451;
      public static int id_0107 = 2131427591;
      public static int id_0056 = 2131427414;
      public static int id_004f = 2131427407;
      public static int id_0106 = 2131427590;
      public static int id_007c = 2131427452;
      public static int id_000c = 2131427340;
      public static int id_0071 = 2131427441;
      public static int id_002f = 2131427375;
      public static int id_0110 = 2131427600;
      public static int id_006e = 2131427438;
      public static int id_0105 = 2131427589;
      public static int id_005b = 2131427419;
      public static int id_0104 = 2131427588;
      public static int id_0057 = 2131427415;
      public static int id_0013 = 2131427347;
      public static int id_0108 = 2131427592;
      public static int id_0012 = 2131427346;
      public static int id_0019 = 2131427353;
      public static int id_0062 = 2131427426;
      public static int id_006f = 2131427439;
      public static int id_000b = 2131427339;
      public static int id_0061 = 2131427425;
      public static int id_0024 = 2131427364;
      public static int id_010f = 2131427599;
      public static int id_0070 = 2131427440;
   }

   /**
    * Integer base: integer_0011 = 2131492881 = 0x7F0C0011.
    */
   public static final class IntegerIds {
      public static int integer_0011 = 2131492881;
   }

   /**
    * Layout base: layout_0045 = 2131624005 = 0x7F0E0045.
    */
   public static final class LayoutIds {
      public static int layout_0045 = 2131624005;
      public static int layout_0039 = 2131623993;
      public static int layout_0040 = 2131624000;
      public static int layout_0041 = 2131624001;
      public static int layout_0038 = 2131623992;
      public static int layout_0046 = 2131624006;
   }

   /**
    * Same string base as LayoutResIds: string_010d = 2132017421 = 0x7F14010D.
    */
   public static final class StringIds {
      public static int string_010d = 2132017421;
   }

   /**
    * Style base: style_0121 = 2132082977 = 0x7F150121.
    */
   public static final class StyleIds {
      public static int style_0121 = 2132082977;
      public static int style_0129 = 2132082985;
      public static int style_0124 = 2132082980;
      public static int style_0127 = 2132082983;
      public static int style_01d2 = 2132083154;
      public static int style_0122 = 2132082978;
      public static int style_01d1 = 2132083153;
   }

   /**
    * Positions from 0 to 11, several shared by more than one name; for example index3First,
    * index3Second and index3Third are all 3. Every field without an initialiser is 0, since that
    * is the default for a static int.
    */
   public static final class StyleableIds {
      public static int index10 = 10;
      public static int index4First = 4;
      public static int index6First = 6;
      public static int index1First = 1;
      public static int index0First;
      public static int index3First = 3;
      public static int index0Second;
      public static int index4Second = 4;
      public static int index9First = 9;
      public static int index3Second = 3;
      public static int index9Second = 9;
      public static int index2First = 2;
      public static int index7First = 7;
      public static int index3Third = 3;
      public static int index1Second = 1;
      public static int index0Third;
      public static int index1Third = 1;
      public static int index6Second = 6;
      public static int index5First = 5;
      public static int index0Fourth;
      public static int index4Third = 4;
      public static int index11 = 11;
      public static int index0Fifth;
      public static int index7Second = 7;
      public static int index1Fourth = 1;
      public static int index5Second = 5;
      public static int index8First = 8;
      public static int index8Second = 8;
      public static int index5Third = 5;
      public static int index2Second = 2;
      public static int index2Third = 2;
      public static int index1Fifth = 1;
      public static int index2Fourth = 2;
      /**
       * attrs_00d6 lists the values of attr_00d6 through attr_00db in order. attrs_0028 starts
       * with attr_0028's value and then holds two values outside the 0x7F range that this class
       * does not declare. 16843173 appears in both attrs_0028 and platformAttrs.
       */
      public static int[] attrs_0028;
      public static int[] attrs_00d6;
      public static int[] emptyAttrs;
      public static int[] otherEmptyAttrs;
      public static int[] platformAttrs;

      static {
         try {
            attrs_0028 = new int[] {2130968616, 16843551, 16843173};
            attrs_00d6 = new int[] {2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795};
            // Zero-length arrays: reading attributes with them returns no entries, and any index
            // into them throws ArrayIndexOutOfBoundsException.
            emptyAttrs = new int[] {};
            otherEmptyAttrs = new int[] {};
            platformAttrs = new int[] {16843173, 16844052};
         } catch (final ResourceInitException ignored) {
         }
      }
   }
}
