/*
 * Wraps a stream and, once mark(limit) is called, lets reads and skips pass at most limit bytes
 * until reset lifts the cap. The field remaining holds either the bytes still allowed or
 * Integer.MIN_VALUE, meaning no cap. allowedCount trims each request to the cap, and
 * consumeRemaining subtracts what the wrapped stream actually delivered.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {

    /**
     * Integer.MIN_VALUE means unlimited; 0 means the marked budget is used up.
     */
    public int remaining;

    public LimitedInputStream(InputStream in) {
        super(in);
        this.remaining = Integer.MIN_VALUE;
    }

    /**
     * Returns -1 when the budget is exhausted, otherwise the smaller of n and the budget. For
     * example, remaining 10 and n 50 gives 10, while uncapped gives 50.
     */
    public final long allowedCount(long n) {
        if (remaining == 0) {
            return -1L;
        }

        return (remaining == Integer.MIN_VALUE || n <= remaining) ? n : remaining;
    }

    @Override
    public int available() throws IOException {
        return remaining == Integer.MIN_VALUE ? super.available() : Math.min(remaining, super.available());
    }

    public final void consumeRemaining(long amount) {
        // A -1 from the wrapped stream signals end of stream and is not subtracted from the
        // budget.
        if (remaining == Integer.MIN_VALUE || amount == -1L) {
            return;
        }

        remaining -= amount;
    }

    @Override
    public synchronized void mark(int limit) {
        super.mark(limit);
        remaining = limit;
    }

    @Override
    public int read() throws IOException {
        if (allowedCount(1) == -1L) {
            return -1;
        }

        int read = super.read();
        consumeRemaining(1);

        return read;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // The cast keeps the value, since the result is either len or remaining, and both are
        // ints.
        int allowed = (int) allowedCount(len);

        if (allowed == -1) {
            return -1;
        }

        int bytesRead = super.read(b, off, allowed);
        consumeRemaining(bytesRead);

        return bytesRead;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        remaining = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long n) throws IOException {
        long allowed = allowedCount(n);

        // An exhausted budget gives 0 here, as skip cannot signal end of stream with -1.
        if (allowed == -1L) {
            return 0;
        }

        long skipped = super.skip(allowed);
        consumeRemaining(skipped);

        return skipped;
    }

}
