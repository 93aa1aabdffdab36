/*
 * Builds a ColorStateList from selector XML. createFromXml skips ahead to the first start tag and
 * hands off to createFromXmlInner. That method requires the tag to be "selector" and reads each
 * direct "item" child into a color and a state spec. Each color is scaled by an optional alpha
 * attribute. The two parallel arrays grow as items are read and are trimmed to the item count at
 * the end.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import com.fenbevex.bestsignswtoken.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListInflater {
    public static ColorStateList createFromXml(Resources resources, XmlPullParser parser, Resources.Theme theme) throws org.xmlpull.v1.XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);

        int type;
        // The empty loop body only advances the parser. Input with no element reaches END_DOCUMENT
        // and is rejected below.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
        }

        if (type != XmlPullParser.START_TAG) {
            throw new org.xmlpull.v1.XmlPullParserException("No start tag found");
        }

        return createFromXmlInner(resources, parser, attrs, theme);
    }

    public static ColorStateList createFromXmlInner(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws org.xmlpull.v1.XmlPullParserException, IOException {
        final String element = parser.getName();
        if (!element.equals("selector")) {
            throw new org.xmlpull.v1.XmlPullParserException(
                    parser.getPositionDescription()
                            + ": invalid color state list tag " + element);
        }

        int color;
        float alpha;
        // Items count only at exactly this depth, so tags nested inside an item are skipped. The
        // loop ends at the selector's own end tag or at the end of the document.
        final int innerDepth = parser.getDepth() + 1;

        int[][] stateSpecs = new int[20][];
        int[] colorList = new int[stateSpecs.length];

        int listSize = 0;

        for (int type; ((type = parser.next()) != XmlPullParser.END_DOCUMENT) && ((parser.getDepth() >= innerDepth) || (type != XmlPullParser.END_TAG)); ) {
            if ((type != XmlPullParser.START_TAG) || (parser.getDepth() > innerDepth)
                    || !parser.getName().equals("item")) {
                continue;
            }

            // With a theme, theme attribute references in the item resolve. Without one, the
            // attributes are read from resources alone. A missing color yields magenta.
            final TypedArray typedArray = theme == null ? resources.obtainAttributes(attrs, androidx.core.R.styleable.ColorStateListItem)
                    : theme.obtainStyledAttributes(attrs, androidx.core.R.styleable.ColorStateListItem, 0, 0);
            color = typedArray.getColor(0, Color.MAGENTA);
            alpha = 1.0f;

            // Index 1 wins when both alpha attributes are present. When neither is present, alpha
            // stays 1.
            if (typedArray.hasValue(1)) {
                alpha = typedArray.getFloat(1, 1.0f);
            } else if (typedArray.hasValue(2)) {
                alpha = typedArray.getFloat(2, 1.0f);
            }

            // The array is recycled before the state loop, because only attrs is read after this
            // point.
            typedArray.recycle();

            // Parse all unrecognized attributes as state specifiers.
            int j = 0;
            int numAttrs = attrs.getAttributeCount();
            int[] stateSpec = new int[numAttrs];
            for (int i = 0; i < numAttrs; i++) {
                final int stateResId = attrs.getAttributeNameResource(i);
                // Every attribute other than color and the two alpha ids becomes a state. It is
                // stored as the positive id when its boolean value is true and as the negated id
                // when false, so state_pressed="false" stores -state_pressed.
                if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha
                        && stateResId != R.attr.alpha) {
                    stateSpec[j++] = attrs.getAttributeBooleanValue(i, false)
                            ? stateResId
                            : -stateResId;
                }
            }
            // Cuts the spec down to the j entries actually written.
            stateSpec = StateSet.trimStateSet(stateSpec, j);

            // Apply alpha modulation.
            final int alphaMod = Math.round(Color.alpha(color) * alpha);
            color = (color & (0xFFFFFF)) | (alphaMod << 24);

            int length;
            // Initial capacity is 20. Storing the 21st item (listSize 20) grows the array to 40,
            // and later growth doubles it again.
            if ((listSize + 1) > colorList.length) {
                length = (listSize <= 4) ? 8 : listSize * 2;
                final int[] colors = new int[length];
                System.arraycopy(colorList, 0, colors, 0, listSize);
                colorList = colors;
            }
            colorList[listSize] = color;

            if ((listSize + 1) > stateSpecs.length) {
                length = (listSize > 4) ? listSize * 2 : 8;
                // The spec array follows the same growth rule, so index listSize stays aligned
                // with colorList.
                final int[][] currentStateSpecs = (int[][]) Array.newInstance(stateSpecs.getClass().getComponentType(), length);
                System.arraycopy(stateSpecs, 0, currentStateSpecs, 0, listSize);
                stateSpecs = currentStateSpecs;
            }
            stateSpecs[listSize] = stateSpec;
            listSize++;
        }

        // Copies into arrays of exact length. A selector with no items yields a list with empty
        // arrays.
        final int[] colors = new int[listSize];
        final int[][] currentStateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecs, 0, currentStateSpecs, 0, listSize);
        return new ColorStateList(currentStateSpecs, colors);
    }
}
