/*
 * Buffers writes to a wrapped stream in a byte array requested from Glide's ArrayPool at 65536
 * bytes. Bytes collect in buffer until it fills or flush is called. close flushes, closes the
 * wrapped stream and gives the array back to the pool.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class PooledOutputStream extends OutputStream {

    public final OutputStream out;
    public ArrayPool pool;
    public byte[] buffer;
    /**
     * Number of valid bytes at the start of buffer; zero means nothing is waiting to be written.
     */
    public int count;

    public PooledOutputStream(OutputStream out, ArrayPool pool) {
        this.out = out;
        this.pool = pool;
        this.buffer = (byte[]) pool.get(65536, byte[].class);
    }

    @Override
    public void close() throws IOException {
        try {
            this.flush();
        } finally {
            this.out.close();
        }

        // Reached only if both flush and the inner close succeed; setting buffer to null keeps a
        // second close from returning the array twice.
        if (this.buffer != null) {
            this.pool.put(this.buffer);
            this.buffer = null;
        }
    }

    @Override
    public void flush() throws IOException {
        if (this.count > 0) {
            this.out.write(this.buffer, 0, this.count);
            this.count = 0;
        }

        this.out.flush();
    }

    @Override
    public void write(int value) throws IOException {
        this.buffer[this.count] = (byte) value;
        this.count++;
        if (this.count == this.buffer.length && this.count > 0) {
            this.out.write(this.buffer, 0, this.count);
            this.count = 0;
        }
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        this.write(bytes, 0, bytes.length);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        int written = 0;

        // Each pass copies as much as fits into the free space and writes the buffer out when it
        // is full. For example, with a 65536-byte buffer holding 65000 bytes, a 1000-byte write
        // copies 536 bytes, writes out the buffer, then copies the remaining 464 into the empty
        // buffer.
        do {
            int remaining = length - written;
            int position = offset + written;
            // large writes into an empty buffer bypass it
            if (this.count == 0 && remaining >= this.buffer.length) {
                this.out.write(bytes, position, remaining);
                return;
            }

            remaining = Math.min(remaining, this.buffer.length - this.count);
            System.arraycopy(bytes, position, this.buffer, this.count, remaining);
            this.count += remaining;
            written += remaining;
            if (this.count == this.buffer.length && this.count > 0) {
                this.out.write(this.buffer, 0, this.count);
                this.count = 0;
            }
        } while (written < length);

    }
}
