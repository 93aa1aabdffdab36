package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class ByteArrayAllocator implements ArrayAllocator.Allocator {
    public final BitmapPool bitmapPool;
    public final ArrayPool byteArrayPool;

    public ByteArrayAllocator(BitmapPool bitmapPool1) {
        this(bitmapPool1, null);
    }

    public ByteArrayAllocator(BitmapPool bitmapPool1, ArrayPool altByteArrayPool) {
        bitmapPool = bitmapPool1;
        byteArrayPool = altByteArrayPool;
    }

    /**
     * Takes the array from the pool when one was given; otherwise it allocates. The one-argument
     * constructor leaves no pool.
     */
    public byte[] obtainByteArray(int i) {
        ArrayPool altByteArrayPool = byteArrayPool;
        return altByteArrayPool == null ? new byte[i] : (byte[]) altByteArrayPool.get(i, byte[].class);
    }
}
