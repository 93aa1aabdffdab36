package unnamed;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.res.ResourcesCompat;


import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Wrapper class for AOSP {@link TypedArray} that resolves drawable, color state list and font
 * resource references through the app's resource helpers.
 */
public class TypedArrayWrapper {

    public final Context context;
    public final TypedArray typedArray;
    /**
     * Created on the first getFont call and reused by later calls.
     */
    public TypedValue typedValue;

    /**
     * Create new wrapper instance by invoking {@link Context#obtainStyledAttributes(AttributeSet, int[])}.
     *
     * @see Context#obtainStyledAttributes(AttributeSet, int[])
     * @param set base attribute set
     * @param attrs array of attributes to retrieve
     * @return typed array (wrapped)
     */
    public static TypedArrayWrapper obtain(Context context, AttributeSet set, int[] attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(set, attrs);
        return new TypedArrayWrapper(context, typedArray);
    }

    /**
     * Create new wrapper instance by invoking {@link Context#obtainStyledAttributes(AttributeSet, int[], int, int)}.
     * @see Context#obtainStyledAttributes(AttributeSet, int[], int, int)
     *
     * @param set base attribute set
     * @param attrs array of attributes to retrieve
     * @param defStyleAttr default style attribute
     * @param defStyleRes default style resource id
     * @return typed array (wrapped)
     */
    public static TypedArrayWrapper obtainWithStyle(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
        return new TypedArrayWrapper(context, typedArray);
    }

    public TypedArrayWrapper(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    /**
     * @see TypedArray#getText(int)
     */
    public CharSequence getText(int index) {
        return typedArray.getText(index);
    }

    /**
     * @see TypedArray#getString(int)
     */
    public String getString(int index) {
        return typedArray.getString(index);
    }

    /**
     * @see TypedArray#getInt(int, int)
     */
    public int getInt(int index, int defValue) {
        return typedArray.getInt(index, defValue);
    }

    /**
     * @see TypedArray#getBoolean(int, boolean)
     */
    public boolean getBoolean(int index, boolean defValue) {
        return typedArray.getBoolean(index, defValue);
    }

    /**
     * See {@link TypedArray#getResourceId(int, int)}
     * <p>
     * @return for reference resource types returns resource id
     */
    public int getResourceId(int index, int defValue) {
        return typedArray.getResourceId(index, defValue);
    }

    /**
     * See {@link TypedArray#getColor(int, int)}
     * <p>
     * @return for color resources returns color value
     */
    public int getColor(int index, int defValue) {
        return typedArray.getColor(index, defValue);
    }

    /**
     * See {@link TypedArray#getDimension(int, float)}.
     * <p>
     * @return for dimension resources returns dimension value
     */
    public float getDimension(int index, float defValue) {
        return typedArray.getDimension(index, defValue);
    }

    /**
     * See {@link TypedArray#getDimensionPixelOffset(int, int)}.
     *
     * @return for dimension resources returns dimension value
     */
    public int getDimensionPixelOffset(int index, int defValue) {
        return typedArray.getDimensionPixelOffset(index, defValue);
    }

    /**
     * See {@link TypedArray#getDimensionPixelSize(int, int)}.
     *
     * @return for dimension resources returns dimension value
     */
    public int getDimensionPixelSize(int index, int defValue) {
        return typedArray.getDimensionPixelSize(index, defValue);
    }

    /**
     * See {@link TypedArray#getLayoutDimension(int, int)}.
     *
     * @return for layout dimension resources returns layout dimension value
     */
    public int getLayoutDimension(int index, int defValue) {
        return typedArray.getLayoutDimension(index, defValue);
    }

    /**
     * Like {@link TypedArray#getDrawable(int)}, except that resource references are resolved
     * through {@link AppCompatResources#getDrawable(Context, int)}.
     *
     * @param index drawable (or handle) resource id
     * @return drawable for the attribute
     */
    public Drawable getDrawable(int index) {
        // Checks hasValue first. A resource id of 0 means the value is not a reference.
        if (typedArray.hasValue(index)) {
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                return AppCompatResources.getDrawable(context, resId);
            }
        }
        // Also reached for an absent attribute, where TypedArray.getDrawable returns null.
        return typedArray.getDrawable(index);
    }

    /**
     * Returns the drawable for a resource reference as provided by {@link AppCompatDrawableManager}.
     *
     * @param index drawable (or handle) resource id
     * @return drawable for the resource reference, or null if the attribute holds no reference
     */
    public Drawable getCachedDrawable(int index) {
        if (typedArray.hasValue(index)) {
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                AppCompatDrawableManager tintManager = AppCompatDrawableManager.get();
                Drawable drawable;
                // Access is synchronized on the AppCompatDrawableManager instance. Other users of
                // resourceManager must lock the same object.
                synchronized (tintManager) {
                    drawable = tintManager.getDrawable(context, resId);
                }
                return drawable;
            }
        }
        // Unlike getDrawable, inline values are not resolved here. They yield null.
        return null;
    }

    /**
     * This method returns {@link Typeface} instance by resource reference.
     *
     * @param index font resource reference id
     * @param style font style (normal or bold)
     * @param fontCallback callback handed to the font loader
     * @return loaded font, or null if there is no reference or the context is restricted
     */
    public Typeface getFont(int index, int style, ResourcesCompat.FontCallback fontCallback) {
        // No hasValue check is needed: getResourceId returns the default 0 when the attribute is
        // absent.
        int resId = typedArray.getResourceId(index, 0);
        if (resId == 0)
            return null;

        if (typedValue == null)
            typedValue = new TypedValue();

        // A restricted context yields null instead of loading the font.
        if (!context.isRestricted())
            return ResourcesCompat.getFont(context, resId, typedValue, style, fontCallback);

        return null;
    }

    /**
     * @see TypedArray#getColorStateList(int)
     *
     * @param index color state resource reference
     * @return color state resource.
     */
    public ColorStateList getColorStateList(int index) {
        if (typedArray.hasValue(index)) {
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                ThreadLocal<TypedValue> typedValueCache = ThemeUtils2.TYPED_VALUE_CACHE;
                // Context.getColorStateList needs API level 23 or higher. A null result falls
                // through to the TypedArray lookup.
                ColorStateList csl = context.getColorStateList(resId);
                if (csl != null) {
                    return csl;
                }
            }
        }

        // Reached for inline color values, and for absent attributes, where the result is null.
        return typedArray.getColorStateList(index);
    }

    /**
     * @see TypedArray#hasValue(int)
     *
     * @param index resource index
     * @return true if resource exists false otherwise
     */
    public boolean hasValue(int index) {
       // True when the attribute has any value, including an inline one.
       return typedArray.hasValue(index);
    }
}
