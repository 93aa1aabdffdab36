/*
 * Integer resource identifiers grouped by kind in nested classes, plus StyleableIds, which holds
 * attribute arrays and the index positions used to read them.
 */
package com.fenbevex.bestsignswtoken;

public final class LayoutResIds {
   /**
    * Each value is a per-kind base plus the field's hex suffix. Example: attr_0079 = 2130968697 =
    * 0x7F040079, so a field's suffix and its value must change together.
    */
   public static final class AttrIds {
      public static int attr_0154 = 2130968916;
      public static int attr_00fa = 2130968826;
      public static int attr_0090 = 2130968720;
      public static int attr_0055 = 2130968661;
      public static int attr_0079 = 2130968697;
      public static int attr_00f9 = 2130968825;
   }

   /**
    * Same scheme with the colour base: color_0030 = 2131099696 = 0x7F060030.
    */
   public static final class ColorIds {
      public static int color_0030 = 2131099696;
      public static int color_002b = 2131099691;
      public static int color_0032 = 2131099698;
      public static int color_0031 = 2131099697;
      public static int color_0033 = 2131099699;
      public static int color_002f = 2131099695;
      public static int color_002e = 2131099694;
      public static int color_0034 = 2131099700;
      public static int color_002d = 2131099693;
      public static int color_002c = 2131099692;
      public static int color_0035 = 2131099701;
   }

   /**
    * Drawable base: drawable_0064 = 2131230820 = 0x7F080064.
    */
   public static final class DrawableIds {
      public static int drawable_0064 = 2131230820;
      public static int drawable_006a = 2131230826;
      public static int drawable_006c = 2131230828;
      public static int drawable_0078 = 2131230840;
      public static int drawable_0065 = 2131230821;
      public static int drawable_0069 = 2131230825;
      public static int drawable_0079 = 2131230841;
      public static int drawable_005e = 2131230814;
      public static int drawable_0067 = 2131230823;
      public static int drawable_005f = 2131230815;
      public static int drawable_0060 = 2131230816;
      public static int drawable_0061 = 2131230817;
      public static int drawable_0062 = 2131230818;
      public static int drawable_006f = 2131230831;
      public static int drawable_006d = 2131230829;
      public static int drawable_0063 = 2131230819;
      public static int drawable_006b = 2131230827;
      public static int drawable_0070 = 2131230832;
      public static int drawable_0068 = 2131230824;
      public static int drawable_0066 = 2131230822;
      public static int drawable_006e = 2131230830;
   }

   /**
    * View id base: id_0038 = 2131427384 = 0x7F0B0038.
    */
   public static final class ViewIds {
      public static int id_0038 = 2131427384;
      public static int id_0016 = 2131427350;
      public static int id_0120 = 2131427616;
      public static int id_0058 = 2131427416;
      public static int id_0017 = 2131427351;
      public static int id_006d = 2131427437;
      public static int id_0060 = 2131427424;
      public static int id_00f9 = 2131427577;
      public static int id_001a = 2131427354;
   }

   /**
    * String base: string_0049 = 2132017225 = 0x7F140049.
    */
   public static final class StringIds {
      public static int string_0049 = 2132017225;
      public static int string_004d = 2132017229;
      public static int string_0048 = 2132017224;
      public static int string_004b = 2132017227;
      public static int string_0043 = 2132017219;
      public static int string_003e = 2132017214;
      public static int string_0042 = 2132017218;
      public static int string_004c = 2132017228;
      public static int string_0047 = 2132017223;
      public static int string_0041 = 2132017217;
      public static int string_004e = 2132017230;
      public static int string_004f = 2132017231;
      public static int string_003f = 2132017215;
      public static int string_0045 = 2132017221;
      public static int string_0044 = 2132017220;
      public static int string_004a = 2132017226;
      public static int string_0040 = 2132017216;
   }

   /**
    * attrs_0079 holds the values of attr_0079, attr_00f9 and attr_00fa in that order; attrs_0055
    * holds attr_0055, attr_0090 and attr_0154. Each array is in ascending order. The index fields
    * give positions 0 to 2 in these arrays. index0First and index0Second are 0 because an
    * unassigned static int starts at zero.
    */
   public static final class StyleableIds {
      public static int index1First = 1;
      public static int index1Second = 1;
      public static int index2First = 2;
      public static int index0First;
      public static int index2Second = 2;
      public static int index0Second;
      public static int[] attrs_0079;
      public static int[] attrs_0055;

      static {
         try {
            // These literals repeat the AttrIds values, and nothing links the two at run time. If
            // an attr value changes, its entry here must be edited to match.
            attrs_0079 = new int[] {2130968697, 2130968825, 2130968826};
            attrs_0055 = new int[] {2130968661, 2130968720, 2130968916};
         } catch (final StyleableInitException ignored) {
         }
      }
   }
}
