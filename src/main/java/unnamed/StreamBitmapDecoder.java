/*
 * Decodes a bitmap from an InputStream with Glide's Downsampler. The source is wrapped in a pooled
 * buffered stream unless it already is one, then in an ExceptionCatchingInputStream and a
 * LimitedInputStream. DecodeCallbacks lets the downsampler fix the mark limit after reading bounds
 * and turn a captured read error into a thrown exception. The finally block returns the exception
 * stream to its pool and releases the buffered stream only when this method created it.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.util.ExceptionCatchingInputStream;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link ResourceDecoder} that decodes {@link Bitmap}s from {@link InputStream}s.
 */
public class StreamBitmapDecoder implements ResourceDecoder {
    public final Downsampler downsampler;

    public final ArrayPool byteArrayPool;

    public StreamBitmapDecoder(Downsampler downsampler, ArrayPool byteArrayPool) {
        this.downsampler = downsampler;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public boolean handles(Object source, Options options) throws IOException {
        // Accepts any source; decode casts it to InputStream, so other sources fail there with
        // ClassCastException.
        return true;
    }

    @Override
    public Resource decode(Object source, int width, int height, Options options)
        throws IOException {
        final InputStream in = (InputStream) source;
        final RecyclableBufferedInputStream bufferedStream;
        final boolean ownsStream;
        // A stream that is already buffered is used as is and not released here, since its caller
        // owns it.
        if (in instanceof RecyclableBufferedInputStream) {
            bufferedStream = (RecyclableBufferedInputStream) in;
            ownsStream = false;
        } else {
            // Buffer arrays come from byteArrayPool and go back to it when this stream is released
            // in the finally block.
            bufferedStream = new RecyclableBufferedInputStream(in, byteArrayPool);
            ownsStream = true;
        }

        // Used to retrieve exceptions thrown while reading; taken from glide's shared pool.
        final ExceptionCatchingInputStream exceptionStream = ExceptionCatchingInputStream.obtain(bufferedStream);

        final LimitedInputStream limitedStream = new LimitedInputStream(exceptionStream);

        // Gives the downsampler access to the buffered stream and to the captured read error
        // during decoding.
        final DecodeCallbacks callbacks = new DecodeCallbacks(bufferedStream, exceptionStream);
        try {
            return downsampler.decode(limitedStream, width, height, options, callbacks);
        } finally {
            // Both wrappers go back to their pools whether decoding succeeded or threw.
            exceptionStream.release();
            if (ownsStream) {
                bufferedStream.release();
            }
        }
    }

    public static class DecodeCallbacks implements Downsampler.DecodeCallbacks {
        public final RecyclableBufferedInputStream stream;
        public final ExceptionCatchingInputStream exceptionHolder;

        public DecodeCallbacks(RecyclableBufferedInputStream stream, ExceptionCatchingInputStream exceptionHolder) {
            this.stream = stream;
            this.exceptionHolder = exceptionHolder;
        }

        @Override
        public void onObtainBounds() {
            // Extends the mark limit to the whole buffer.
            stream.fixMarkLimit();
        }

        @Override
        public void onDecodeComplete(BitmapPool bitmapPool, Bitmap bitmap)
            throws IOException {
            // ExceptionCatchingInputStream stores read errors instead of throwing them, so
            // decoding can finish on truncated data; the error is raised here, and a bitmap
            // already decoded is put back in the pool rather than dropped.
            IOException e = exceptionHolder.getException();
            if (e != null) {
                if (bitmap != null) {
                    bitmapPool.put(bitmap);
                }
                throw e;
            }
        }
    }
}
