package unnamed;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;

import java.io.Closeable;
import java.io.FileDescriptor;

public class BytesUtil {

    public static String toHex(byte[] bytes) {
        // Two hex characters per byte, e.g. {0x0f, (byte) 0xa0} gives "0fa0"; negative bytes print
        // as their unsigned value.
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            result.append(String.format("%02x", bytes[i]));
        }
        return result.toString();
    }

    public static boolean startsWith(byte[] value, byte[] prefix) {
        // A null prefix never matches; an empty prefix matches any array.
        if (prefix == null) {
            return false;
        }
        if (value.length < prefix.length) {
            return false;
        }
        // Compares only the first prefix.length bytes of value.
        for (int i = 0; i < prefix.length; ++i) {
            if (value[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    public static long[] toLongArray(Object value) {
        // int[] is widened into a new array; long[] is returned as the same instance; any other
        // type, or null, gives null.
        if (value instanceof int[]) {
            int[] src = (int[]) value;
            long[] dest = new long[src.length];
            for (int i = 0; i < src.length; ++i) {
                dest[i] = src[i];
            }
            return dest;
        }
        if (value instanceof long[]) {
            return (long[]) value;
        }
        return null;
    }

    public static class OsCompat {

        public static FileDescriptor duplicateDescriptor(FileDescriptor fd)
                throws ErrnoException {
            return Os.dup(fd);
        }

        public static void closeDescriptor(FileDescriptor fd) throws ErrnoException {
            Os.close(fd);
        }

        public static long seekDescriptor(FileDescriptor fd, long offset, int whence)
                throws ErrnoException {
            // Returns the resulting offset from the start of the file.
            return Os.lseek(fd, offset, whence);
        }
    }

    public static class MediaRetrieverCompat {

        public static void setDataSource(MediaMetadataRetriever retriever, MediaDataSource source) {
            retriever.setDataSource(source);
        }
    }
}
