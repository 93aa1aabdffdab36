package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Caps the total number of bytes read or skipped at a budget. Once the budget reaches 0, reads
 * return -1 even if the wrapped stream has more data.
 */
public final class LimitedInputStream2 extends FilterInputStream {

    /** The value of {@link #bytesLeft} at the time {@link #mark(int)} was called, or -1. */
    public long markedBytesLeft = -1;

    /** The number of bytes remaining which can be read. */
    public long bytesLeft;

    /**
     * Initializes this class with a budget of 1 MiB.
     *
     * @param in the underlying stream
     */
    public LimitedInputStream2(InputStream in) {
        super(Objects.requireNonNull(in));
        // 1 MiB = 1024 × 1024 = 1048576 bytes.
        this.bytesLeft = 1048576L;
    }

    /**
     * Returns the estimate of the underlying stream, capped at the remaining budget.
     */
    @Override
    public int available() throws IOException {
        // The cast cannot overflow, since the minimum is at most in.available(), which is an int.
        return (int) Math.min(in.available(), bytesLeft);
    }

    /**
     * Marks the underlying stream and remembers the remaining budget.
     *
     * @see java.io.FilterInputStream#mark(int)
     */
    @Override
    public synchronized void mark(int readLimit) {
        in.mark(readLimit);
        // Saving the budget lets reset() refund the bytes consumed after the mark.
        markedBytesLeft = bytesLeft;
    }

    /**
     * Reads a single byte from the underlying stream unless the budget is used up.
     *
     * @see java.io.FilterInputStream#read()
     */
    @Override
    public int read() throws IOException {
        if (bytesLeft == 0) {
            return -1;
        } else {
            int b = in.read();
            if (b != -1) {
                // Use one byte (of the budget) for successful read.
                bytesLeft = bytesLeft - 1;
            }
            return b;
        }
    }

    /** @see java.io.FilterInputStream#reset() */
    @Override
    public synchronized void reset() throws IOException {
        if (!in.markSupported()) {
            throw new IOException("Mark not supported");
        }
        // -1 means mark() was never called.
        if (markedBytesLeft == -1) {
            throw new IOException("Mark not set");
        }
        in.reset();
        bytesLeft = markedBytesLeft;
    }

    /**
     * Skips over and discards at most the remaining budget of bytes.
     *
     * @see FilterInputStream#skip(long)
     */
    @Override
    public long skip(long n) throws IOException {
        long nInLimit = Math.min(n, bytesLeft);
        long skipped = in.skip(nInLimit);
        // Use bytes (of the budget) if they successfully were skipped.
        bytesLeft = bytesLeft - skipped;
        return skipped;
    }

    /**
     * Reads up to {@code byteCount} bytes, but at most the remaining budget, into the
     * {@code buffer} starting at position {@code byteOffset}.
     *
     * @see java.io.FilterInputStream#read(byte[], int, int)
     */
    @Override
    public int read(byte[] buffer, int byteOffset, final int byteCount) throws IOException {
        if (bytesLeft == 0) {
            return -1;
        }
        // The cast fits because the result is at most byteCount. A byteCount of 0 still reaches
        // the wrapped stream.
        int nInLimit = (int) Math.min(byteCount, bytesLeft);
        int readBytes = in.read(buffer, byteOffset, nInLimit);
        if (readBytes != -1) {
            // Use bytes (of the budget) if they successfully were read.
            bytesLeft = bytesLeft - readBytes;
        }
        return readBytes;
    }
}
