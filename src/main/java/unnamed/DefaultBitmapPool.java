/*
 * Implements the bitmap store with no pooling at all. get and getDirty both allocate a fresh
 * Bitmap every time, recycle frees the bitmap at once, and the trim and clear calls have nothing
 * to release.
 */
package unnamed;

import android.graphics.Bitmap;

public class DefaultBitmapPool implements BitmapStore {
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void recycle(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public void trimMemory(int level) {
        // Do nothing.
    }

    @Override
    public void clearMemory() {
        // Do nothing.
    }
}
