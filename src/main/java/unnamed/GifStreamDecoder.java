/*
 * Glide ResourceDecoder that turns an InputStream into a GifDrawable resource by buffering the
 * whole stream and handing the bytes to a ByteBuffer GIF decoder. handles decides whether a stream
 * is taken at all, and decode reads it and delegates.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifOptions;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.ResourceDecoder;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class GifStreamDecoder implements ResourceDecoder {
    public final List<ImageHeaderParser> parsers;
    public final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
    public final ArrayPool arrayPool;

    public GifStreamDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> resourceDecoder, ArrayPool byteArrayPool) {
        this.parsers = parsers;
        this.gifDecoder = resourceDecoder;
        this.arrayPool = byteArrayPool;
    }

    /**
     * Reads in 16384-byte chunks until read returns -1, so a 40000-byte stream takes reads of
     * 16384, 16384 and 7232 bytes. The stream is not closed here.
     */
    public Resource decode(Object source, int width, int height, Options imageOptions) throws IOException {
        InputStream inputStream = (InputStream)source;
        byte[] inputStreamToBytes = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            inputStreamToBytes = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // A read failure is logged only when the StreamGifDecoder tag allows WARN, and it
            // leaves inputStreamToBytes null, so decode returns null instead of throwing.
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
        }

        if (inputStreamToBytes == null) {
            return null;
        }
        // Width, height and options pass unchanged to the ByteBuffer decoder.
        return this.gifDecoder.decode(ByteBuffer.wrap(inputStreamToBytes), width, height, imageOptions);
    }

    /**
     * The DISABLE_ANIMATION check comes first, so the stream header is not read when animation is
     * off. Otherwise the parsers classify the header using arrayPool buffers, and only the GIF
     * type is accepted.
     */
    public boolean handles(Object source, Options imageOptions) throws IOException {
        InputStream inputStream = (InputStream)source;
        return !imageOptions.get(GifOptions.DISABLE_ANIMATION).booleanValue() && com.bumptech.glide.load.ImageHeaderParserUtils.getType(this.parsers, inputStream, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
