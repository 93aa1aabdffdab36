package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

/**
 * A source of encoded image bytes that can be read more than once. Header probes (orientation,
 * type) and the final decode each start again from the first byte.
 */
public interface ImageReader {
    Bitmap decode(BitmapFactory.Options options) throws IOException;

    void close();

    int getOrientation() throws IOException;

    ImageHeaderParser.ImageType getType() throws IOException;

    /**
     * Reads from an in-memory buffer. The buffer is rewound before every read, so probes and
     * decode can share it. Nothing is opened here, so close has nothing to release.
     */
    final class ByteBufferImageReader implements ImageReader {
        public final ArrayPool arrayPool;
        public final ByteBuffer buffer;
        public final List<ImageHeaderParser> parsers;

        public ByteBufferImageReader(ByteBuffer byteBuffer, List<ImageHeaderParser> list, ArrayPool arrayPool2) {
            this.buffer = byteBuffer;
            this.parsers = list;
            this.arrayPool = arrayPool2;
        }

        @Override
        public Bitmap decode(BitmapFactory.Options options) {
            // Rewind first, so a header probe that ran earlier cannot leave the decoder starting
            // in the middle of the data.
            return BitmapFactory.decodeStream(new ByteBufferUtil.ByteBufferStream(ByteBufferUtil.rewind(this.buffer)), null, options);
        }

        @Override
        public void close() {
        }

        @Override
        public int getOrientation() throws IOException {
            List<ImageHeaderParser> list = this.parsers;
            ByteBuffer byteBuffer = ByteBufferUtil.rewind(this.buffer);
            ArrayPool arrayPool2 = this.arrayPool;
            // A null from the rewind gives -1, the same result as no parser recognising an
            // orientation.
            if (byteBuffer != null) {
                int size = list.size();
                // Parsers are tried in list order, and the first result other than -1 is returned.
                // An empty list gives -1.
                for (int i = 0; i < size; i++) {
                    ImageHeaderParser imageHeaderParser = list.get(i);
                    int orientation;
                    try {
                        orientation = imageHeaderParser.getOrientation(byteBuffer, arrayPool2);
                    } finally {
                        // Rewind even when a parser throws, so the next parser and any later call
                        // start at the first byte.
                        ByteBufferUtil.rewind(byteBuffer);
                    }
                    if (orientation != -1) {
                        return orientation;
                    }
                }
            }
            return -1;
        }

        @Override
        public ImageHeaderParser.ImageType getType() throws IOException {
            return ImageHeaderParserUtils.getType(this.parsers, ByteBufferUtil.rewind(this.buffer));
        }
    }

    /**
     * Wraps the stream in a rewinder so it can be re-read from the start. A null pool or parser
     * list fails here rather than on the first read.
     */
    final class InputStreamImageReader implements ImageReader {
        public final ArrayPool arrayPool;
        public final List<ImageHeaderParser> parsers;
        public final InputStreamRewinder rewinder;

        public InputStreamImageReader(InputStream inputStream, List<ImageHeaderParser> list, ArrayPool arrayPool2) {
            Objects.requireNonNull(arrayPool2, "Argument must not be null");
            this.arrayPool = arrayPool2;
            Objects.requireNonNull(list, "Argument must not be null");
            this.parsers = list;
            this.rewinder = new InputStreamRewinder(inputStream, arrayPool2);
        }

        @Override
        public Bitmap decode(BitmapFactory.Options options) throws IOException {
            // Each call rewinds to the start first, so a decode after getType or getOrientation
            // still sees the whole image.
            return BitmapFactory.decodeStream(this.rewinder.rewindAndGet(), null, options);
        }

        @Override
        public void close() {
            RecyclableBufferedInputStream recyclableBufferedInputStream = this.rewinder.bufferedStream;
            synchronized (recyclableBufferedInputStream) {
                // Caps the mark limit at the size of the buffer already held. The field is written
                // while holding the stream's monitor.
                recyclableBufferedInputStream.marklimit = recyclableBufferedInputStream.buf.length;
            }
        }

        @Override
        public int getOrientation() throws IOException {
            return ImageHeaderParserUtils.getOrientation(this.parsers, this.rewinder.rewindAndGet(), this.arrayPool);
        }

        @Override
        public ImageHeaderParser.ImageType getType() throws IOException {
            return ImageHeaderParserUtils.getType(this.parsers, this.rewinder.rewindAndGet(), this.arrayPool);
        }
    }

    /**
     * Reads through a file descriptor. The rewinder resets the file position before each use, so
     * the probes and the decode all start at offset 0.
     */
    final class ParcelFileDescriptorImageReader implements ImageReader {
        public final ArrayPool arrayPool;
        public final List<ImageHeaderParser> parsers;
        public final ParcelFileDescriptorRewinder rewinder;

        public ParcelFileDescriptorImageReader(ParcelFileDescriptor parcelFileDescriptor, List<ImageHeaderParser> list, ArrayPool arrayPool2) {
            Objects.requireNonNull(arrayPool2, "Argument must not be null");
            this.arrayPool = arrayPool2;
            Objects.requireNonNull(list, "Argument must not be null");
            this.parsers = list;
            this.rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }

        @Override
        public Bitmap decode(BitmapFactory.Options options) throws IOException {
            return BitmapFactory.decodeFileDescriptor(this.rewinder.rewindAndGet().getFileDescriptor(), null, options);
        }

        @Override
        public void close() {
        }

        @Override
        public int getOrientation() throws IOException {
            List<ImageHeaderParser> list = this.parsers;
            ParcelFileDescriptorRewinder parcelFileDescriptorRewinder = this.rewinder;
            ArrayPool arrayPool2 = this.arrayPool;
            int size = list.size();
            // Each parser gets a fresh pooled buffered stream over the rewound descriptor. The
            // first result other than -1 wins, and an empty list gives -1.
            for (int i = 0; i < size; i++) {
                ImageHeaderParser imageHeaderParser = list.get(i);
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                int orientation;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool2);
                    orientation = imageHeaderParser.getOrientation(recyclableBufferedInputStream, arrayPool2);
                } catch (Throwable th) {
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                // The success path does the same release and rewind before checking the result, so
                // an early return leaves the descriptor at offset 0.
                recyclableBufferedInputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                if (orientation != -1) {
                    return orientation;
                }
            }
            return -1;
        }

        @Override
        public ImageHeaderParser.ImageType getType() throws IOException {
            List<ImageHeaderParser> list = this.parsers;
            ParcelFileDescriptorRewinder parcelFileDescriptorRewinder = this.rewinder;
            ArrayPool arrayPool2 = this.arrayPool;
            int size = list.size();
            // Same pattern as getOrientation. The first parser reporting a type other than UNKNOWN
            // wins, and an empty list gives UNKNOWN.
            for (int i = 0; i < size; i++) {
                ImageHeaderParser imageHeaderParser = list.get(i);
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool2);
                    type = imageHeaderParser.getType(recyclableBufferedInputStream);
                } catch (Throwable th) {
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                recyclableBufferedInputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }
}
