package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A source of bytes that is closed when no longer read (see InputStreamSource, ReadableSource).
 */
public interface ByteSource extends Closeable {
    @Override
    void close() throws IOException;
}
