/*
 * Glide decoder that reads the whole InputStream into a ByteBuffer and wraps it as an ImageDecoder
 * source. It then delegates to BitmapImageDecoderResourceDecoder with the requested width, height
 * and options.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.ResourceDecoder;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;

public final class StreamImageDecoder implements ResourceDecoder {
  public final BitmapImageDecoderResourceDecoder bitmapDecoder = new BitmapImageDecoderResourceDecoder();

  @Override public boolean handles(Object stream, Options options) throws IOException {
    // Every stream is accepted.
    return true;
  }

  @Override public Resource decode(Object stream, int width, int height, Options options)
      throws IOException {
    // The input must be an InputStream, and the entire stream is buffered in memory before
    // decoding.
    ImageDecoder.Source source = ImageDecoder.createSource(ByteBufferUtil.fromStream((InputStream) stream));

    return bitmapDecoder.decode(source, width, height, options);
  }

}
