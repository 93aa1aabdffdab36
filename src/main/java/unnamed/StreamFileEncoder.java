/*
 * Copies an InputStream into a file through a pooled buffer, returning true only if the whole
 * stream was written and the file closed.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.Options;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamFileEncoder implements FileValidator {

    public final ArrayPool arrayPool;

    public StreamFileEncoder(ArrayPool arrayPool) {
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean validate(Object data, File file, Options Options) {
        // The data must be an InputStream, or the cast fails; the input stream is not closed here.
        InputStream stream = (InputStream) data;
        boolean success = false;
        // Borrows a 64 * 1024 = 65536-byte buffer, which the finally block returns to the pool on
        // every path.
        byte[] buffer = arrayPool.get(64 * 1024, byte[].class);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int n;
            while ((n = stream.read(buffer)) != -1) {
                // Writes only the n bytes read, since the last read may fill less than the buffer.
                os.write(buffer, 0, n);
            }
            os.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            // Covers paths where an exception skipped the close inside the try.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            arrayPool.put(buffer);
        }
        return success;
    }
}
