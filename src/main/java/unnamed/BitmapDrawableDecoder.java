/*
 * Turns a Glide decoder that produces Bitmaps into one that produces BitmapDrawables. Both handles
 * and decode defer to the wrapped decoder. decode then pairs the resulting Bitmap resource with
 * the stored Resources through LazyBitmapDrawableResource, so the drawable is only created when it
 * is requested.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.BitmapDrawableResource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.ResourceDecoder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.util.Objects;

public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
  public final Resources resources;
  public final ResourceDecoder<DataType, Bitmap> bitmapDecoder;

  @Deprecated
  public BitmapDrawableDecoder(Resources resources, BitmapPool bitmapPool,
      ResourceDecoder<DataType, Bitmap> decoder) {
    this(resources, decoder);
  }

  /**
   * Resources are taken from the context once, at construction, and reused for every decode.
   */
  public BitmapDrawableDecoder(Context context, ResourceDecoder<DataType, Bitmap> decoder) {
    this(context.getResources(), decoder);
  }

  public BitmapDrawableDecoder(Resources resources,
      ResourceDecoder<DataType, Bitmap> decoder) {
    // Both arguments are checked here, so a missing one fails when the decoder is built rather
    // than on its first decode.
    this.resources = Objects.requireNonNull(resources, "Argument must not be null");
    bitmapDecoder = Objects.requireNonNull(decoder, "Argument must not be null");
  }

  @Override
  public boolean handles(DataType source, Options imageOptions)
      throws IOException {
    return bitmapDecoder.handles(source, imageOptions);
  }

  @Override
  public Resource<BitmapDrawable> decode(DataType source, int width, int height,
      Options imageOptions) throws IOException {
    Resource<Bitmap> bitmapResource =
        bitmapDecoder.decode(source, width, height, imageOptions);
    // When the wrapped decoder yields null, LazyBitmapDrawableResource.obtain returns null, so a
    // failed bitmap decode is passed on as null.
    return LazyBitmapDrawableResource.obtain(resources, bitmapResource);
  }
}
