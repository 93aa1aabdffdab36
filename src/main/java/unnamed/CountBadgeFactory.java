/*
 * Draws round cluster badges that show how many addresses a cluster holds, and returns them inside
 * a shared ShapeState. The constructor reads colors, blur, shadows, text style and padding from
 * resources once. create measures the count text and sizes a square bitmap to the text's diagonal
 * plus padding and blur on each side. It then draws the optional shadow circle, the colored circle
 * and the centered text, and caches the BitmapDescriptor per count in an LRU cache of 128 entries.
 * Every call returns the same ShapeState with only edgeTreatment replaced, so a caller must not
 * keep one result across calls.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.fenbevex.bestsignswtoken.R;

import java.util.List;

public class CountBadgeFactory extends WkFactory implements ShapeStateFactory {

    /**
     * Single instance returned by every create call; its scale and alpha values are fixed at 0.5
     * here.
     */
    public final ShapeState result;
    public final Paint shadowPaint;
    public final Paint circlePaint;
    public final Paint textPaint;
    public float blurRadius;
    /**
     * Keyed by address count, so equal counts reuse one bitmap until the cache evicts it.
     */
    public final android.util.LruCache<Integer, BitmapDescriptor> countCache
            = new android.util.LruCache<>(128);
    public final Rect textBounds = new Rect();
    public final int [] colors;
    public float shadowDx;
    public float shadowDy;
    public float shadowRadius;
    public float padding;

    public CountBadgeFactory(Resources resources) {
        result = new ShapeState();
        result.scaleY = 0.5f;
        result.alphaX = 0.5f;

        // The order matches the thresholds in create: index 0 for counts 1 to 9, 1 for 10 to 99, 2
        // for 100 to 999 and 3 for 1000 and up.
        colors = new int[] {
                resources.getColor(R.color.badge_address_04),
                resources.getColor(R.color.badge_address_03),
                resources.getColor(R.color.badge_address_02),
                resources.getColor(R.color.badge_address_01),
        };

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // A positive blur both softens the circle edge and is added on each side of the bitmap,
        // with the circle radius reduced by the same amount.
        blurRadius = resources.getDimension(R.dimen.def_badge_offset);
        if (blurRadius > 0) {
            circlePaint.setMaskFilter(
                    new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        }

        // This local holds the circle shadow radius; the field of the same name is set further
        // down for the text shadow.
        float shadowRadius = resources.getDimension(R.dimen.def_badge_ds_radius);
        if (shadowRadius > 0) {
            shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            float shadowDx = resources.getDimension(R.dimen.def_badge_ds_dx);
            float shadowDy = resources.getDimension(R.dimen.def_badge_ds_dy);
            int shadowColor = resources.getColor(R.color.def_badge_ds_color);
            shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        else {
            shadowPaint = null;
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(resources.getColor(R.color.def_badge_text));

        // The text shadow offsets are kept in fields so that create can shift the text back by
        // half of each offset; without a text shadow they stay 0.
        if ((this.shadowRadius = resources.getDimension(R.dimen.def_badge_text_ds_radius)) > 0) {
            this.shadowDx = resources.getDimension(R.dimen.def_badge_text_ds_dx);
            this.shadowDy = resources.getDimension(R.dimen.def_badge_text_ds_dy);
            int shadowColor = resources.getColor(R.color.def_badge_text_ds_color);
            textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColor);
        }

        textPaint.setTextSize(resources.getDimension(R.dimen.def_badge_text_size));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        padding = resources.getDimension(R.dimen.def_badge_padding);
    }

    @Override
    public ShapeState create(List<AddressWrapper> addressWrapperList) {
        int count = addressWrapperList.size();
        BitmapDescriptor result = countCache.get(count);
        if (result == null) {
            String text = String.valueOf(count);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            double hypot = Math.sqrt(textWidth * textWidth + textHeight * textHeight);
            // Example: text bounds 20 by 14 give a diagonal of about 24.41; with padding 4 and
            // blur 2 the size is ceil(24.41 + 12) = 37 pixels.
            int dimen = (int) Math.ceil(hypot + (padding + blurRadius) * 2);

            Bitmap bitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            float half = dimen / 2F;
            if (shadowPaint != null) {
                canvas.drawCircle(half, half,
                        half - blurRadius, shadowPaint);
            }

            float [] range = { 1, 10, 100, 1000 };
            // Scans from the largest threshold down, so count 250 picks index 2. Count 0 matches
            // none and keeps whatever color the paint last had.
            for (int i = range.length; --i >= 0;) {
                if (count >= range[i]) {
                    circlePaint.setColor(colors[i]);
                    break;
                }
            }

            canvas.drawCircle(half, half,
                    half - blurRadius, circlePaint);

            // Centers the text bounds, and subtracting left and top aligns the glyph box rather
            // than the baseline origin. The first division is integer division, so dimen 37 with
            // width 20 gives 8, not 8.5.
            canvas.drawText(text, Math.round((dimen - textBounds.width()) / 2 - textBounds.left - shadowDx / 2),
                    Math.round((dimen - textBounds.height()) / 2 - textBounds.top - shadowDy / 2),
                    textPaint);
            result = ParcelWriter.fromBitmap(bitmap);
            countCache.put(count, result);
        }

        // Either the cached descriptor or the one just drawn.
        this.result.edgeTreatment = result;
        return this.result;
    }
}
