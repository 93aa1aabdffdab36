/*
 * Shared constants: boxed Integer and Float values, points, a color filter, an empty array, the
 * default typeface and a 1x1 ALPHA_8 bitmap. Interface fields are implicitly public static final,
 * so every user sees the same instances. Writing to a shared PointF's x or y is seen by all of its
 * users.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.Typeface;

public interface UiConstants {
    // === числовые идентификаторы ===
    Integer INT_VALUE_1 = 1;
    Integer INT_VALUE_2 = 2;
    Integer INT_VALUE_3 = 3;
    Integer INT_VALUE_4 = 4;
    Integer INT_VALUE_5 = 5;

    PointF ZERO_POINT = new PointF();
    PointF PRIMARY_POINT = new PointF();
    Float VALUE_FLOAT_15 = 15.0F;
    Float VALUE_FLOAT_16 = 16.0F;
    Float VALUE_FLOAT_17 = 17.0F;
    PointF SECONDARY_POINT = new PointF();
    PointF TERTIARY_POINT = new PointF();
    Float FLOAT_ZERO = 0.0F;
    PointF EXTRA_POINT = new PointF();
    PointHelper SHARED_POINT = new PointHelper();
    Float VALUE_FLOAT_1 = 1.0F;
    // ссылаются на тот же объект, что и FLOAT_ZERO
    Float FLOAT_DEFAULT_ZERO = FLOAT_ZERO;
    Float FLOAT_ZERO_ALIAS = FLOAT_DEFAULT_ZERO;
    Float VALUE_FLOAT_2 = 2.0F;
    Float VALUE_FLOAT_3 = 3.0F;
    Float VALUE_FLOAT_4 = 4.0F;
    Float VALUE_FLOAT_5 = 5.0F;
    Float VALUE_FLOAT_6 = 6.0F;
    Float VALUE_FLOAT_7 = 7.0F;
    Float VALUE_FLOAT_8 = 8.0F;
    Float VALUE_FLOAT_9 = 9.0F;
    Float VALUE_FLOAT_10 = 10.0F;
    Float VALUE_FLOAT_11 = 11.0F;
    Float VALUE_FLOAT_12 = 12.0F;
    Float VALUE_FLOAT_12_1 = 12.1F;
    Float VALUE_FLOAT_13 = 13.0F;
    Float VALUE_FLOAT_14 = 14.0F;
    // ссылаются на те же объекты, что и VALUE_FLOAT_15/16/17
    Float FLOAT_DEFAULT_FIFTEEN = VALUE_FLOAT_15;
    Float FLOAT_DEFAULT_SIXTEEN = VALUE_FLOAT_16;
    Float FLOAT_DEFAULT_SEVENTEEN = VALUE_FLOAT_17;
    Float VALUE_FLOAT_18 = 18.0F;

    ColorFilter DEFAULT_COLOR_FILTER = new ColorFilter();
    /**
     * Has zero length, so it holds no elements that could change.
     */
    Integer[] EMPTY_INT_ARRAY = new Integer[0];
    Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;
    /**
     * Created when the interface is first initialized, which needs the Android graphics runtime.
     */
    Bitmap PLACEHOLDER_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
}
