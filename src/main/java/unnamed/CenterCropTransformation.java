/*
 * Glide bitmap transformation whose output bitmap is taken from the bitmap pool rather than newly
 * allocated. Its cache identity comes only from a fixed id string, so every instance is
 * interchangeable for caching.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

/**
 * Scales an image so that it fills the requested size and crops the overflowing part, keeping
 * the center. An image that already has the requested size is returned unchanged.
 */
public class CenterCropTransformation extends BitmapTransformation {

    /**
     * Fed to the digest in updateDigest, so cache keys depend on this class alone and not on any
     * instance state.
     */
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(CacheKey.CHARSET_UTF8);

    @Override
    public Bitmap transformBitmap(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        Paint paint = BitmapTransformUtils.DEFAULT_PAINT;
        if (toTransform.getWidth() != outWidth || toTransform.getHeight() != outHeight) {
            Matrix matrix = new Matrix();
            // Aspect ratios are compared by cross-multiplying instead of dividing; e.g. a 200x100
            // source into 100x100 gives 20000 > 10000, so it scales by height (factor 1) and dx =
            // (100 - 200) * 0.5 = -50 shifts the image left to keep its center.
            int scaledWidth = toTransform.getWidth() * outHeight;
            int scaledHeight = toTransform.getHeight() * outWidth;
            float dx = 0.0F;
            float scale;
            float dy;
            if (scaledWidth > scaledHeight) {
                scale = (float) outHeight / toTransform.getHeight();
                dx = (outWidth - toTransform.getWidth() * scale) * 0.5F;
                dy = 0.0F;
            } else {
                scale = (float) outWidth / toTransform.getWidth();
                dy = (outHeight - toTransform.getHeight() * scale) * 0.5F;
            }
            matrix.setScale(scale, scale);
            // The offsets are cast to whole pixels after adding 0.5.
            matrix.postTranslate((int) (dx + 0.5F), (int) (dy + 0.5F));
            // The target comes from the pool in the source's config, and alpha is carried over so
            // a transparent source stays transparent.
            Bitmap result = bitmapPool.get(outWidth, outHeight, BitmapTransformUtils.getConfig(toTransform));
            result.setHasAlpha(toTransform.hasAlpha());
            BitmapTransformUtils.applyMatrix(toTransform, result, matrix);
            toTransform = result;
        }
        return toTransform;
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal and share one constant hash, matching the fixed digest.
        return o instanceof CenterCropTransformation;
    }

    @Override
    public int hashCode() {
        return -599754482;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
