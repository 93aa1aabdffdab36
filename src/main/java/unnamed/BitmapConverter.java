package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;

/** Turns a Drawable into a Bitmap resource; null when it can't (animations, unknown size). */
public final class BitmapConverter {
  private BitmapConverter() {}

  public static Resource<Bitmap> convert(BitmapPool pool, Drawable drawable, int width, int height) {
    drawable = drawable.getCurrent();
    if (drawable instanceof BitmapDrawable) {
      // The drawable keeps its bitmap, so the resource must not hand it back to the pool.
      return BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), new BitmapPoolAdapter());
    }
    if (drawable instanceof Animatable) {
      return null;
    }
    int w = width == Target.SIZE_ORIGINAL ? drawable.getIntrinsicWidth() : width;
    int h = height == Target.SIZE_ORIGINAL ? drawable.getIntrinsicHeight() : height;
    if (w <= 0 || h <= 0) {
      return null;
    }
    Bitmap bitmap = pool.get(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, w, h);
    drawable.draw(canvas);
    canvas.setBitmap(null);
    return BitmapResource.obtain(bitmap, pool);
  }
}
