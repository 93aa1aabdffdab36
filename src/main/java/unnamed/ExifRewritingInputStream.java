/*
 * Wraps an image stream and rewrites what the caller reads. The first two bytes come from the
 * wrapped stream, positions 2 to 30 come from the fixed header array, and position 31 is the
 * orientation byte. From then on the wrapped stream passes through, starting with its third byte,
 * because it is not advanced while the injected bytes are served. position counts every byte
 * delivered or skipped and picks the source of the next byte.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExifRewritingInputStream extends FilterInputStream {
    /**
     * Served for positions 2 through 30; the array index is position minus 2, so its 29 entries
     * fill exactly that span.
     */
    public static final byte[] exifHeader = new byte[]{-1, -31, 0, 28, 69, 120, 105, 102, 0, 0, 77, 77, 0, 0, 0, 0, 0, 8, 0, 1, 1, 18, 0, 2, 0, 0, 0, 1, 0};
    public static final int ORIENTATION_POSITION = 31;
    public final byte orientation;
    public int position;

    public ExifRewritingInputStream(InputStream in, int orientation) {
        super(in);
        // Only values from -1 to 8 are accepted; anything else fails at construction.
        if (orientation >= -1 && orientation <= 8) {
            this.orientation = (byte)orientation;
        } else {
            throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
        }
    }

    @Override
    public void mark(int readlimit) {
        // mark and reset are refused because position could not be rewound to match.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void reset() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skipped bytes come from the wrapped stream but still advance position, so a skip moves
        // the stream past the injection point without rewriting anything.
        long skipped = super.skip(byteCount);
        if (skipped > 0L) {
            this.position = (int)((long)this.position + skipped);
        }

        return skipped;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int totalAmountRequested;
        if (this.position > ORIENTATION_POSITION) {
            totalAmountRequested = super.read(buffer, byteOffset, byteCount);
        } else if (this.position == ORIENTATION_POSITION) {
            // The orientation byte is returned on its own, one byte per call, whatever byteCount
            // is.
            buffer[byteOffset] = orientation;
            totalAmountRequested = 1;
        } else if (this.position < 2) {
            // Before the header, it requests only 2 - position bytes so the injected block starts
            // exactly at position 2. At position 0 it asks for 2 bytes.
            totalAmountRequested = super.read(buffer, byteOffset, 2 - this.position);
        } else {
            // Copies from index position - 2 and stops before the orientation byte. At position 10
            // with byteCount 100 it copies 21 bytes, indices 8 to 28.
            int amountToRead = Math.min(ORIENTATION_POSITION - this.position, byteCount);
            System.arraycopy(exifHeader, this.position - 2, buffer, byteOffset, amountToRead);
            totalAmountRequested = amountToRead;
        }

        if (totalAmountRequested > 0) {
            this.position += totalAmountRequested;
        }

        return totalAmountRequested;
    }

    @Override
    public int read() throws IOException {
        int value;
        if (this.position >= 2 && this.position <= ORIENTATION_POSITION) {
            if (this.position == ORIENTATION_POSITION) {
                value = this.orientation;
            } else {
                // Masking with 255 turns the signed byte into the 0 to 255 range that read() must
                // return.
                value = exifHeader[this.position - 2] & 255;
            }
        } else {
            value = super.read();
        }

        if (value != -1) {
            ++this.position;
        }

        return value;
    }
}
