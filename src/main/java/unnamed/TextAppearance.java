package unnamed;

import android.content.Context;
import com.google.android.material.resources.MaterialResources;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

/**
 * Represents the textual appearance for font, color, styles and sizes.
 */
public class TextAppearance {

    /**
     * Set once a load attempt has finished, whether it succeeded or failed, so fetchFont then
     * reports the current typeface without loading again.
     */
    public boolean fontLoaded = false;

    /**
     * The loaded typeface.
     */
    public Typeface typeface;

    /**
     * The text style from the textAppearance.
     *
     * @see Typeface
     */
    public final int textStyle;
    /**
     * The font family from the textAppearance.
     */
    public final int fontFamily;
    /**
     * The resource id for a fontFamily from the textAppearance.
     */
    public final int fontResId;
    /**
     * The font family name from the textAppearance.
     */
    public final String fontName;

    /**
     * Pixel size as returned by getDimension; 0 when the style does not set it.
     */
    public float textSize;
    /**
     * The state list holding the default text color if set.
     */
    public final ColorStateList textColor;
    /**
     * The state list holding the shadow color of the textAppearance.
     */
    public final ColorStateList shadowColor;
    /**
     * The shadow dx of the TextAppearance.
     */
    public final float shadowDx;
    /**
     * The shadow dy of the TextAppearance.
     */
    public final float shadowDy;
    /**
     * The shadow radius of the TextAppearance.
     */
    public final float shadowRadius;
    /**
     * A boolean indicating that a letterSpacing attribute is set.
     */
    public final boolean hasLetterSpacing;
    /**
     * The letterSpacing of the TextAppearance.
     */
    public final float letterSpacing;

    /**
     * Creates a TextAppearance from given Context and the textAppearance resource id.
     *
     * @param context Context for accessing resources.
     * @param id      The resource id for a text appearance style
     * @see #applyToPaint
     */
    public TextAppearance(Context context, int id) {
        // Indices used below are positions in StyleableIds.attrsColor; this array is recycled
        // before the second lookup.
        TypedArray attributes = context.obtainStyledAttributes(id, StyleableIds.attrsColor);
        this.textSize = attributes.getDimension(0, 0);
        this.textColor = MaterialResources.getColorStateList(context, attributes, 3);
        MaterialResources.getColorStateList(context, attributes, 4);
        MaterialResources.getColorStateList(context, attributes, 5);
        this.textStyle = attributes.getInt(2, Typeface.NORMAL);
        // Defaults to 1, which ensureTypeface maps to sans serif.
        fontFamily = attributes.getInt(1, 1);
        // Index 12 is used when set, otherwise index 10
        final int fontFamilyId = attributes.hasValue(12) ? 12 : 10;
        fontResId = attributes.getResourceId(fontFamilyId, 0);
        fontName = attributes.getString(fontFamilyId);
        attributes.getBoolean(14, false);
        this.shadowColor = MaterialResources.getColorStateList(context, attributes, 6);
        this.shadowDx = attributes.getFloat(7, 0);
        this.shadowDy = attributes.getFloat(8, 0);
        this.shadowRadius = attributes.getFloat(9, 0);
        attributes.recycle();

        TypedArray styled = context.obtainStyledAttributes(id, StyleableIds.attrsState);
        // Tracked separately so applyTypeface leaves the paint's letter spacing alone when the
        // style sets none.
        hasLetterSpacing = styled.hasValue(0);
        letterSpacing = styled.getFloat(0, 0.0F);
        styled.recycle();
    }

    /**
     * Resolves a typeface only when none is set yet: first by fontName, otherwise from the numeric
     * fontFamily, with textStyle applied in both cases.
     */
    public final void ensureTypeface() {
        if (typeface == null && this.fontName != null) {
            this.typeface = Typeface.create(this.fontName, textStyle);
        }
        if (typeface == null) {
            switch (this.fontFamily) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                case 0:
                default:
                    this.typeface = Typeface.DEFAULT;
                    break;
            }
            this.typeface = Typeface.create(this.typeface, textStyle);
        }
    }

    /**
     * Loads the font resource, if any, and reports the result to the callback.
     */
    public void fetchFont(Context context, final FontLoadCallback callback) {
        ensureTypeface();
        // With no font resource there is nothing to load, so the current typeface is reported as
        // resolved synchronously.
        if (fontResId == 0) {
            fontLoaded = true;
        }
        if (fontLoaded) {
            callback.onFontRetrieved(this.typeface, true);
            return;
        }
        try {
            final FontLoader.FontCallback fontCallback =
                    new FontLoader.FontCallback() {
                        @Override
                        public void onFontRetrievalFailed(int reason) {
                            // Marked loaded even on failure so later calls stop retrying and
                            // report the current typeface instead.
                            fontLoaded = true;

                            callback.onFontRetrievalFailed(reason);
                        }

                        @Override
                        public void onFontRetrieved(Typeface typeface) {
                            // The loaded font gets textStyle applied before it replaces the
                            // current typeface.
                            TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
                            fontLoaded = true;

                            callback.onFontRetrieved(TextAppearance.this.typeface,
                                    /* fontResolvedSynchronously= */ false);
                        }
                    };
            // A restricted context gets no load attempt; failure -4 is delivered through the same
            // callback.
            if (context.isRestricted()) {
                fontCallback.deliverFailure(-4, null);
            } else {
                FontLoader.loadFont(
                        context,
                        fontResId,
                        new TypedValue(),
                        Typeface.NORMAL,
                        fontCallback,
                        null,
                          false);
            }
        } catch (Resources.NotFoundException e) {
            // A missing resource reports 1 and any other error reports -3; both also mark the load
            // as finished.
            fontLoaded = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontName, e);

            fontLoaded = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * Apply the {@link TextAppearance} to the given {@link TextPaint} object.
     *
     * @param context               Context for accessing resources
     * @param textPaint             The target paint object.
     * @param asyncFontLoadCallback Notified when the font has been loaded or failed to load
     */
    public void applyToPaint(
            Context context,
            TextPaint textPaint,
            FontLoadCallback asyncFontLoadCallback) {
        // The paint gets the current typeface first, so it is usable before the loaded font
        // reaches PaintFontCallback.
        ensureTypeface();
        applyTypeface(textPaint, this.typeface);
        fetchFont(
                context,
                new PaintFontCallback(this, textPaint, asyncFontLoadCallback));
        // Colors are picked for the paint's drawableState, falling back to the list's default;
        // with no text color the text is black.
        if (this.textColor != null) {

            textPaint.setColor(
                    textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()));
        } else {
            textPaint.setColor(Color.BLACK);
        }
        float shadowRadius = this.shadowRadius;
        float shadowDx = this.shadowDx;
        float shadowDy = this.shadowDy;
        if (this.shadowColor != null) {
            textPaint.setShadowLayer(
                    shadowRadius, shadowDx, shadowDy,
                    this.shadowColor.getColorForState(textPaint.drawableState, this.shadowColor.getDefaultColor()));
        } else {
            // Without a shadow color, color 0 is used with the same radius and offsets.
            textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, 0);
        }
    }

    /**
     * Apply the {@link TextAppearance} to the given {@link TextPaint} with the specified formatting.
     *
     * @param textPaint The target paint object.
     * @param tf        The specified font typeface matching the TextAppearance style.
     */
    public void applyTypeface(TextPaint textPaint, Typeface tf) {
        textPaint.setTypeface(tf);
        // Fake the styles the typeface itself does not provide
        int fake = textStyle & ~tf.getStyle();
        textPaint.setFakeBoldText((fake & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0f);
        textPaint.setTextSize(textSize);
        if (hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }
}
