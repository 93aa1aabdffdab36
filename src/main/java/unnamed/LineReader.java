package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * A buffered line reader that reads a line at a time from a {@link InputStream}.
 */
public class LineReader implements Closeable {
    /** The InputStream we're reading from. */
    public final InputStream in;

    /** The charset used to decode lines. */
    public final Charset charset;

    /** Our buffered data. */
    public byte[] buffer;
    /**
     * pos is the next unread byte in buffer and end is one past the last valid byte. pos >= end
     * means the buffer is used up.
     */
    public int pos;
    public int end;

    /**
     * Refills the buffer from index 0 and resets pos. At end of stream it throws EOFException, so
     * a last line with no '\n' is never returned.
     */
    public final void fill() throws IOException {
        int n;

        n = in.read(buffer, 0, buffer.length);
        if (n == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = n;
    }

    /**
     * Reads the next line (without end-of-line terminator). A terminator is a line-feed
     * ("<code>\n</code>") or a carriage return followed immediately by a line-feed
     * ("<code>\r\n</code>").
     * <p>
     * This method is thread safe.
     *
     * @return the next line of text without terminator.
     * @throws IOException if an error occurs while reading.
     */
    public String readLine() throws IOException {
        byte[] buf;
        int lineEnd;

        // Synchronize
        synchronized (in) {
            buf = buffer;
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }

            // Normal case: the line without terminator is available in the buffer
            if (pos >= end) {
                // Refills only when every buffered byte has been consumed. Otherwise the scan
                // starts at pos.
                fill();
            }

            for (lineEnd = pos; lineEnd != end; lineEnd++) {
                if (buf[lineEnd] == '\n') {
                    // The lineEnd != pos guard keeps a '\r' from the previous line out of the
                    // check. For "ab\r\n" with pos 0, lineEnd is 3 and length is 2.
                    int length = (lineEnd != pos && buf[lineEnd - 1] == '\r')
                            ? lineEnd - 1 - pos : lineEnd - pos;
                    String result = new String(buf, pos, length, charset.name());
                    pos = lineEnd + 1;
                    return result;
                }
            }

            // The line is not available in the buffer. Revert to a slower reading approach,
            // which uses the ByteArrayOutputStream object to build the line
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    // Inside this subclass, buf and count are ByteArrayOutputStream's own fields,
                    // not the reader's buffer. A '\r' written in an earlier chunk is stripped here
                    // at the very end.
                    int lineEndByteStream = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, lineEndByteStream, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        // Only US-ASCII passes the constructor, so the name lookup is
                        // treated as unable to fail.
                        throw new AssertionError(e);
                    }
                }
            };
            for (;;) {
                out.write(buf, pos, end - pos);
                // Mark unfilled
                end = -1;
                fill();
                for (lineEnd = pos; lineEnd != end; lineEnd++) {
                    if (buf[lineEnd] == '\n') {
                        // Skips an empty write when '\n' is the first byte of the new chunk.
                        if (lineEnd != pos) {
                            out.write(buf, pos, lineEnd - pos);
                        }
                        pos = lineEnd + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Closes the reader by closing the underlying stream reader.
     *
     * @throws IOException
     *             if an error occurs while closing the underlying stream.
     */
    @Override
    public void close() throws IOException {
        // Uses the same lock as readLine. A second close does nothing, and a later readLine sees
        // the null buffer and throws.
        synchronized (in) {
            if (buffer != null) {
                buffer = null;
                in.close();
            }
        }
    }

    /**
     * Constructs a new {@code LineReader} with the specified capacity and charset.
     *
     * @param in
     *            the input stream from which to read characters.
     * @param capacity
     *            the capacity of the new reader's internal byte buffer.
     * @param charset
     *            the charset used to decode the InputStream.
     * @throws IllegalArgumentException
     *             if {@code capacity} is negative or the charset is not supported
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        } else if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        // Only US-ASCII is accepted. Any other throws even if the platform supports it.
        if (!charset.equals(java.nio.charset.StandardCharsets.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.in = in;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    /**
     * Constructs a new {@code LineReader} with a capacity of 8kB.
     *
     * @param in
     *            the input stream from which to read bytes.
     * @param charset
     *            the charset used to decode the InputStream.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }
}
