/*
 * Reads colors from the theme of a Context: a plain color, a color state list, and a
 * disabled-state color derived from either. Each lookup reuses one static single-entry attribute
 * array and recycles its TypedArray in a finally block, also on early returns.
 */
package unnamed;

import androidx.appcompat.R;
import androidx.core.graphics.ColorUtils;


import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class ThemeUtils2 {
   public static final int[] DISABLED_STATE_SET = new int[]{-16842910};
   public static final int[] FOCUSED_STATE_SET = new int[]{16842908};
   public static final int[] PRESSED_STATE_SET = new int[]{16842919};
   public static final int[] CHECKED_STATE_SET = new int[]{16842912};
   public static final int[] EMPTY_STATE_SET = new int[0];
   /**
    * One TypedValue per thread, created on first use by getDisabledThemeColor.
    */
   public static final ThreadLocal<TypedValue> TYPED_VALUE_CACHE = new ThreadLocal<>();
   public static final int[] TEMP_ARRAY = new int[1];

   public static void checkAppCompatTheme(View view, Context context) {
      TypedArray array = context.obtainStyledAttributes(R.styleable.AppCompatTheme);

      try {
         // A missing attribute only logs an error; nothing is thrown.
         if (!array.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
            Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
         }
      } finally {
         array.recycle();
      }

   }

   public static int getDisabledThemeColor(Context context, int attr) {
      ColorStateList stateList = getThemeColorStateList(context, attr);
      // A stateful list answers for the disabled state, falling back to its default color.
      if (stateList != null && stateList.isStateful()) {
         return stateList.getColorForState(DISABLED_STATE_SET, stateList.getDefaultColor());
      } else {
         ThreadLocal<TypedValue> cache = TYPED_VALUE_CACHE;
         TypedValue value = cache.get();
         if (value == null) {
            value = new TypedValue();
            cache.set(value);
         }

         // Otherwise the plain color's alpha is scaled by the float this attribute resolves to:
         // alpha 255 with 0.5 gives round(127.5) = 128.
         context.getTheme().resolveAttribute(16842803, value, true);
         float disabledAlpha = value.getFloat();
         int color = getThemeColor(context, attr);
         return ColorUtils.setAlphaComponent(color, Math.round((float)Color.alpha(color) * disabledAlpha));
      }
   }

   public static int getThemeColor(Context context, int attr) {
      int[] attrs = TEMP_ARRAY;
      attrs[0] = attr;
      TypedArray array = context.obtainStyledAttributes((AttributeSet)null, attrs);

      int color;
      try {
         // An unset attribute yields 0.
         color = array.getColor(0, 0);
      } finally {
         array.recycle();
      }

      return color;
   }

   public static ColorStateList getThemeColorStateList(Context context, int attr) {
      int[] attrs = TEMP_ARRAY;
      attrs[0] = attr;
      TypedArray array = context.obtainStyledAttributes((AttributeSet)null, attrs);

      try {
         ColorStateList stateList;
         if (array.hasValue(0)) {
            // A resource id is resolved through the context first; with no id, or a null list from
            // it, the array's own getColorStateList decides, and that may be null.
            int resourceId = array.getResourceId(0, 0);
            if (resourceId != 0) {
               ThreadLocal<TypedValue> resourceCache = TYPED_VALUE_CACHE;
               stateList = context.getColorStateList(resourceId);
               if (stateList != null) {
                  return stateList;
               }
            }
         }

         stateList = array.getColorStateList(0);
         return stateList;
      } finally {
         array.recycle();
      }
   }
}
