/*
 * Adapts a blocking InputStream to ByteSource. Each read checks the timeout, copies bytes straight
 * into the writable tail segment of the sink buffer and updates the sink's size. End of stream is
 * reported as -1, and an empty tail segment taken for that read goes back to the segment pool. An
 * AssertionError that has a cause and mentions a failed getsockname is rethrown as an IOException;
 * any other is rethrown as is.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource implements ByteSource {
    public final InputStream source;
    public final SourceTimeout timeoutControl;

    public InputStreamSource(InputStream source, SourceTimeout timeoutControl) {
        super();
        this.source = source;
        this.timeoutControl = timeoutControl;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public String toString() {
        return "source(" + source + ')';
    }

    @Override
    public long read(SegmentBuffer sink, long byteCount) throws IOException {
        if (byteCount == 0L) {
            return 0L;
        } else {
            if (byteCount < 0L) {
                throw new IllegalArgumentException("byteCount < 0: " + byteCount);
            } else {
                try {
                    timeoutControl.checkDeadline();
                    BufferSegment tail = sink.writableSegment(1);
                    // Copies at most the free space of the 8192-byte segment; for example, a limit
                    // of 8000 and a byteCount of 500 allow 192 bytes.
                    int maxToCopy = (int) Math.min(byteCount, 8192 - tail.limit);
                    int bytesRead = source.read(tail.data, tail.limit, maxToCopy);
                    if (bytesRead == -1) {
                        // If the segment received no data, it is unlinked from the sink and
                        // recycled so no empty segment stays in the buffer.
                        if (tail.pos == tail.limit) {
                            sink.head = tail.pop();
                            BufferSegmentPool.recycle(tail);
                        }

                        return -1L;
                    } else {
                        // The bytes already sit in tail.data, so only the segment limit and the
                        // sink size advance.
                        tail.limit += bytesRead;
                        long size = sink.size;
                        sink.size = size + bytesRead;
                        return (long) bytesRead;
                    }
                } catch (AssertionError error) {
                    // a failing getsockname on some devices is reported as an I/O error
                    boolean socketNameFailure = false;
                    // Only errors that carry a cause are checked for the getsockname message.
                    if (error.getCause() != null) {
                        String message = error.getMessage();
                        if (message != null
                                && TextSearch.contains(message, "getsockname failed", false, 2)) {
                            socketNameFailure = true;
                        }
                    }

                    if (socketNameFailure) {
                        throw new IOException(error);
                    }

                    throw error;
                }
            }
        }
    }
}
