/*
 * Passes an already-decoded Bitmap through Glide's decoding step. decode wraps the source in a
 * BitmapResource as it is, ignoring width, height and options, and the resource reports the
 * bitmap's byte size.
 */
package unnamed;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import android.graphics.Bitmap;

import java.io.IOException;

public final class BitmapResourceDecoder implements ResourceDecoder {

    public static final class BitmapResource implements Resource {
        public final Bitmap bitmap;

        public BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }

        @Override
        public Object get() {
            return this.bitmap;
        }

        @Override
        public int getSize() {
            // The size is the bitmap's byte count as computed by Glide's Util, which is what
            // caches use to account for this resource.
            return Util.getBitmapByteSize(this.bitmap);
        }

        @Override
        public void recycle() {
        }
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
        // The cast throws ClassCastException for a non-Bitmap source, so true is returned only for
        // Bitmaps.
        Bitmap bitmap = (Bitmap) source;
        return true;
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
        Bitmap bitmap = (Bitmap) source;
        return new BitmapResource(bitmap);
    }
}
