/*
 * Combines ByteSource with ReadableByteChannel, adding source opening, buffered reads, seeking and
 * transfer from a sink.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;

public interface ReadableSource extends ByteSource, ReadableByteChannel {

  SourceStream openSource();

  SourceStream openSink();

  int readValue(final BufferValue buff) throws IOException;

  boolean seekTo(long bytes) throws IOException;

  long readFrom(ByteSink bytes) throws IOException;
}
