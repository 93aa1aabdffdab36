/*
 * Gives one interface for decoding a Bitmap and for reading the orientation and image type of an
 * image held in a ByteBuffer, an InputStream or a ParcelFileDescriptor. Each implementation
 * rewinds its source to the start before every read, so decode, getOrientation and getType can be
 * called in any order and more than once. Orientation and type come from a list of
 * ImageHeaderParsers. The buffer and descriptor readers ask those parsers in list order and keep
 * the first definite answer.
 */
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

public interface ImageReader {
    Bitmap decode(BitmapFactory.Options options) throws IOException;

    void close();

    int getOrientation() throws IOException;

    ImageHeaderParser.ImageType getType() throws IOException;

    /**
     * ByteBufferUtil.rewind sets the buffer's position back to 0 and returns the same buffer; this
     * is how every method here starts at the first byte.
     */
    final class ByteBufferImageReader implements ImageReader {
        public final ArrayPool arrayPool;
        public final ByteBuffer buffer;
        public final List<ImageHeaderParser> parsers;

        public ByteBufferImageReader(ByteBuffer buffer, List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
            this.buffer = buffer;
            this.parsers = parsers;
            this.arrayPool = arrayPool;
        }

        @Override
        public Bitmap decode(BitmapFactory.Options options) {
            // The stream reads forward from the rewound position, so decoding moves the buffer
            // position, and the next call rewinds again.
            return BitmapFactory.decodeStream(new ByteBufferUtil.ByteBufferStream(ByteBufferUtil.rewind(this.buffer)), null, options);
        }

        @Override
        public void close() {
        }

        @Override
        public int getOrientation() throws IOException {
            List<ImageHeaderParser> parsers = this.parsers;
            ByteBuffer byteBuffer = ByteBufferUtil.rewind(this.buffer);
            ArrayPool arrayPool = this.arrayPool;
            if (byteBuffer != null) {
                int size = parsers.size();
                for (int i = 0; i < size; i++) {
                    ImageHeaderParser imageHeaderParser = parsers.get(i);
                    int orientation;
                    // Each parser moves the buffer position while it reads. The finally block
                    // therefore rewinds after every parser, even when one throws; without it, the
                    // next parser would start partway into the data. An exception still leaves the
                    // loop and reaches the caller.
                    try {
                        orientation = imageHeaderParser.getOrientation(byteBuffer, arrayPool);
                    } finally {
                        ByteBufferUtil.rewind(byteBuffer);
                    }
                    // -1 means this parser could not tell, so the loop tries the next one. The
                    // first other value is returned: answers -1 then 3 give 3, and all -1 give -1.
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
     * Keeps the stream inside an InputStreamRewinder built with the array pool; each rewindAndGet
     * resets the buffered stream, so decode and the header reads all begin at its first byte. The
     * constructor throws NullPointerException if parsers or arrayPool is null.
     */
    final class InputStreamImageReader implements ImageReader {
        public final ArrayPool arrayPool;
        public final List<ImageHeaderParser> parsers;
        public final InputStreamRewinder rewinder;

        public InputStreamImageReader(InputStream inputStream, List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
            Objects.requireNonNull(arrayPool, "Argument must not be null");
            this.arrayPool = arrayPool;
            Objects.requireNonNull(parsers, "Argument must not be null");
            this.parsers = parsers;
            this.rewinder = new InputStreamRewinder(inputStream, arrayPool);
        }

        @Override
        public Bitmap decode(BitmapFactory.Options options) throws IOException {
            return BitmapFactory.decodeStream(this.rewinder.rewindAndGet(), null, options);
        }

        @Override
        public void close() {
            // Caps marklimit at the current buffer length while holding the stream's lock. The
            // underlying stream itself is not closed here.
            RecyclableBufferedInputStream recyclableBufferedInputStream = this.rewinder.bufferedStream;
            synchronized (recyclableBufferedInputStream) {
                recyclableBufferedInputStream.marklimit = recyclableBufferedInputStream.buf.length;
            }
        }

        @Override
        public int getOrientation() throws IOException {
            // Unlike the other two readers, this one leaves the search across parsers to
            // ImageHeaderParserUtils, passing it the stream already rewound.
            return ImageHeaderParserUtils.getOrientation(this.parsers, this.rewinder.rewindAndGet(), this.arrayPool);
        }

        @Override
        public ImageHeaderParser.ImageType getType() throws IOException {
            return ImageHeaderParserUtils.getType(this.parsers, this.rewinder.rewindAndGet(), this.arrayPool);
        }
    }

    /**
     * Reads through a ParcelFileDescriptorRewinder, whose rewindAndGet moves the file offset back
     * to the start. decode passes BitmapFactory the raw FileDescriptor, while the header reads
     * wrap the descriptor in a new buffered stream for each parser.
     */
    final class ParcelFileDescriptorImageReader implements ImageReader {
        public final ArrayPool arrayPool;
        public final List<ImageHeaderParser> parsers;
        public final ParcelFileDescriptorRewinder rewinder;

        public ParcelFileDescriptorImageReader(ParcelFileDescriptor parcelFileDescriptor, List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
            Objects.requireNonNull(arrayPool, "Argument must not be null");
            this.arrayPool = arrayPool;
            Objects.requireNonNull(parsers, "Argument must not be null");
            this.parsers = parsers;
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
            List<ImageHeaderParser> parsers = this.parsers;
            ParcelFileDescriptorRewinder parcelFileDescriptorRewinder = this.rewinder;
            ArrayPool arrayPool = this.arrayPool;
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser imageHeaderParser = parsers.get(i);
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                int orientation;
                try {
                    // A FileInputStream on the descriptor shares the descriptor's file offset.
                    // Each parser therefore gets a fresh stream over a just-rewound descriptor,
                    // rather than one an earlier parser has already read into.
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    orientation = imageHeaderParser.getOrientation(recyclableBufferedInputStream, arrayPool);
                } catch (Throwable th) {
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                recyclableBufferedInputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                // The same first-answer rule as the buffer reader applies: -1 moves on to the next
                // parser, and any other value returns at once.
                if (orientation != -1) {
                    return orientation;
                }
            }
            return -1;
        }

        @Override
        public ImageHeaderParser.ImageType getType() throws IOException {
            List<ImageHeaderParser> parsers = this.parsers;
            ParcelFileDescriptorRewinder parcelFileDescriptorRewinder = this.rewinder;
            ArrayPool arrayPool = this.arrayPool;
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser imageHeaderParser = parsers.get(i);
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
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
                // UNKNOWN is the no-answer value for type, as -1 is for orientation. UNKNOWN is
                // returned only when no parser knows the type.
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }
}
