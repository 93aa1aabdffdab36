package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

/**
 * Utility class for compat related methods needed to resolve ComplexColors.
 */
public class ComplexColorUtils {

    /**
     * Retrieves a complex color with the specified theme and attributes. A plain color
     * value is returned directly; otherwise the referenced color resource is inflated.
     *
     * @param t a typed array with layout attributes as they would appear in layout
     *          XML files
     * @param parser An XML parser that is pointing at a complex color definition.
     * @param theme optional, the Resources.Theme against which the complex color
     *              should be inflated
     * @param name        The name of the complex color attribute
     * @param index       index of the attribute in the typed array
     * @param defaultColor default color value to be used when no color is specified in
     *                     the color attribute or it cannot be inflated
     * @return A ComplexColor object
     */
    public static om getComplexColor(TypedArray t,
                                                 XmlPullParser parser, Resources.Theme theme,
                                                 String name, int index, int defaultColor) {
        // Only the android namespace on the parser is checked. An attribute missing there yields
        // defaultColor even if the typed array has a value.
        if (ComplexColorUtils.hasAttribute(parser, name)) {
            final TypedValue tv = new TypedValue();
            t.getValue(index, tv);

            // Literal color types carry the ARGB value directly in data, so no resource is
            // inflated.
            final boolean isColorType = tv.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && tv.type <= TypedValue.TYPE_LAST_COLOR_INT;
            if (isColorType) {
                return new om(null, null, tv.data);
            }
            final Resources resources = t.getResources();
            // A value that is not a resource reference yields 0 here.
            final int resourceId = t.getResourceId(index, 0);
            om complexColor;
            try {
                complexColor = om.a(resources, resourceId, theme);
            } catch (Exception e) {
                // An inflation failure is logged and not rethrown. The result then falls back to
                // defaultColor below.
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                complexColor = null;
            }
            if (complexColor != null) {
                return complexColor;
            }
        }
        return new om(null, null, defaultColor);
    }

    public static TypedArray obtainStyledAttributes(Resources res, Resources.Theme theme,
                                                    AttributeSet set, int[] attrs) {
        if (theme == null) {
            // Without a theme, theme attribute references in the set stay unresolved.
            return res.obtainAttributes(set, attrs);
        }
        // Zero for both default style arguments means no default style is applied.
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * This is a utility method for invoking TypedArray.getInt(). When the passed-in attribute
     * is not defined, it returns the defValue parameter.
     */
    public static int getIntAttribute(TypedArray a, XmlPullParser p, String attributeName,
                                      int index, int defValue) {
        // Checking the parser first means an attribute absent from the XML always yields defValue.
        return !hasAttribute(p, attributeName) ? defValue : a.getInt(index, defValue);
    }

    /**
     * This is a utility method for invoking TypedArray.getString(). When the passed-in attribute
     * is not defined, it returns null.
     */
    public static String getStringAttribute(TypedArray a, XmlPullParser p, String attributeName,
                                            int index) {
        return !hasAttribute(p, attributeName) ? null : a.getString(index);
    }

    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        // Attributes in any other namespace, such as the app namespace, are reported as absent.
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android",
                attrName) != null;
    }
}
