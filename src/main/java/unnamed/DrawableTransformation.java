/*
 * Glide transformation that applies a Bitmap transformation to a Drawable resource. It first
 * converts the drawable to a bitmap through BitmapConverter, using Glide's bitmap pool. The
 * transformed bitmap is wrapped back as a drawable resource. When the transformation changes
 * nothing, the intermediate bitmap resource is recycled and the original resource is returned.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

public class DrawableTransformation implements Transformation2<Drawable> {
  public final Transformation2<Bitmap> bitmapTransformation;
  public final boolean isRequired;

  public DrawableTransformation(Transformation2<Bitmap> res, boolean flag) {
    super();
    bitmapTransformation = res;
    isRequired = flag;
  }

  @Override
  public Resource<Drawable> transform(Context context, Resource<Drawable> res, int outWidth, int outHeight) {
    BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
    Drawable drawable = res.get();
    Resource<Bitmap> bitmapResource = BitmapConverter.convert(bitmapPool, drawable, outWidth, outHeight);
    // Conversion failed. With isRequired set this is an error; otherwise the drawable passes
    // through untransformed.
    if(bitmapResource == null) {
      if(isRequired) {
        throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
      }

      return res;
    }

    Resource<Bitmap> bitmapTransformed = this.bitmapTransformation.transform(context, bitmapResource, outWidth, outHeight);
    // When the wrapped transformation hands back its input unchanged, the converted bitmap goes
    // back to the pool through recycle, and the caller keeps the original drawable.
    if(!bitmapTransformed.equals(bitmapResource)) {
      return (Resource<Drawable>)(Resource) LazyBitmapDrawableResource.obtain(context.getResources(), bitmapTransformed);
    }

    bitmapTransformed.recycle();
    return res;
  }

  @Override
  public void updateDigest(MessageDigest digest) {
    this.bitmapTransformation.updateDigest(digest);
  }

  @Override
  public boolean equals(Object other) {
    if((other instanceof DrawableTransformation)) {
      return this.bitmapTransformation.equals(((DrawableTransformation)other).bitmapTransformation);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return this.bitmapTransformation.hashCode();
  }
}
