/*
 * Glide decoder that turns android.resource Uris into Bitmaps: handles accepts only that scheme,
 * and decode loads a Drawable through ResourceDrawableDecoder and converts it with BitmapConverter
 * at the requested size using the pool.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;

public class ResourceUriDecoder implements ResourceDecoder {
	public final ResourceDrawableDecoder drawableDecoder;
	public final BitmapPool bitmapPool;
	public ResourceUriDecoder(ResourceDrawableDecoder drawableDecoder, BitmapPool bitmapPool) {
		this.drawableDecoder = drawableDecoder;
		this.bitmapPool = bitmapPool;
	}

	@Override
	public Resource<Bitmap> decode(Object source, int width, int height, Options options) throws IOException {
		// Any source that is not a Uri throws ClassCastException.
		Uri uri = (Uri) source;
		Resource<Drawable> resource = drawableDecoder.decode(uri, width, height, options);
		// A null result from the drawable decoder is passed through instead of being converted.
		if (resource == null) {
			return null;
		}
		Drawable drawable = resource.get();
		return BitmapConverter.convert(bitmapPool, drawable, width, height);
	}

	@Override
	public boolean handles(Object source, Options options) throws IOException {
		Uri uri = (Uri) source;
		// The constant is on the left, so a Uri with no scheme yields false rather than throwing.
		return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme());
	}

}
