/*
 * Implements Glide's fit-center bitmap transformation by delegating the scaling to
 * TransformationUtils.fitCenter. Every instance writes the same ID bytes into the cache-key
 * digest, equals any other FitCenter and returns a fixed hash code. As a result, all instances
 * count as one transformation for caching.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public class FitCenter extends BitmapTransformation {
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(CacheKey.CHARSET_UTF8);

    @Override
    public void updateDigest(MessageDigest messages) {
        messages.update(ID_BYTES);
    }

    @Override
    public Bitmap transformBitmap(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenter;
    }

    @Override
    public int hashCode() {
        // The constant hash agrees with equals, which makes all instances equal.
        return 1572326941;
    }
}
