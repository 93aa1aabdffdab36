/*
 * Adapts a bitmap-only transform to the resource-based Transformation2 interface. transform
 * validates the size, resolves SIZE_ORIGINAL to the source's real dimensions, gets Glide's shared
 * bitmap pool and calls the subclass's transformBitmap.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class BitmapTransformation implements Transformation2<Bitmap> {

    public abstract Bitmap transformBitmap(BitmapPool pool, Bitmap source, int outWidth, int outHeight);

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            StringBuilder message = new StringBuilder();
            message.append("Cannot apply transformation on width: ");
            message.append(outWidth);
            message.append(" or height: ");
            message.append(outHeight);
            message.append(" less than or equal to zero and not Target.SIZE_ORIGINAL");
            throw new IllegalArgumentException(message.toString());
        } else {
            BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
            Bitmap bitmap = (Bitmap) resource.get();
            // SIZE_ORIGINAL passes validation but is not a real size, so it is replaced by the
            // bitmap's own width or height; for example, SIZE_ORIGINAL by 200 on a 640x480 source
            // becomes 640x200.
            if (outWidth == Target.SIZE_ORIGINAL) {
                outWidth = bitmap.getWidth();
            }

            if (outHeight == Target.SIZE_ORIGINAL) {
                outHeight = bitmap.getHeight();
            }

            Bitmap newBitmap = this.transformBitmap(bitmapPool, bitmap, outWidth, outHeight);
            // If the subclass returns the same bitmap, the original resource is handed back;
            // otherwise the new bitmap is wrapped so it can return to the pool when released.
            boolean unchanged = bitmap.equals(newBitmap);
            return !unchanged ? BitmapResource.obtain(newBitmap, bitmapPool) : resource;
        }
    }
}
