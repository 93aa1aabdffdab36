package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A segment of a buffer.
 *
 * <p>Each segment in a buffer is a circularly-linked list node referencing the following and
 * preceding segments in the buffer.
 *
 * <p>The underlying data of a segment may be shared across multiple buffers.
 */
public final class Segment {
    public final byte[] data;

    /** the next byte to read */
    public int pos;

    /** the first byte not yet written */
    public int limit;

    /** true if other buffers use the same underlying data */
    public boolean shared;

    /** true if this buffer owns the underlying data */
    public boolean owner;

    public Segment next;

    public Segment prev;

    public Segment() {
        // Segments hold 8192 bytes, and writeTo uses the same bound when deciding to compact.
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    /**
     * The caller keeps pos ≤ limit ≤ data.length. The array is used as given, not copied.
     */
    public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /**
     * Removes this segment of a circularly-linked list and returns its successor. Returns null if
     * the list is now empty.
     */
    public final Segment pop() {
        Segment result = this.next;
        // A segment linked to itself is the only node, so popping it empties the list and returns
        // null.
        if (this.next == this) {
            result = null;
        }

        Segment prevSegment = this.prev;
        Intrinsics.checkNotNull(prevSegment);
        prevSegment.next = this.next;
        Segment nextSegment = this.next;
        Intrinsics.checkNotNull(nextSegment);
        nextSegment.prev = this.prev;
        // Clearing both links leaves the popped segment with no path back into the list.
        this.next = null;
        this.prev = null;

        return result;
    }

    /** Appends {@code segment} after this segment in the circularly-linked list. */
    public final Segment push(Segment segment) {
        // This segment must already be linked; a null next fails the check below.
        segment.prev = this;
        segment.next = this.next;
        Segment nextSegment = this.next;
        Intrinsics.checkNotNull(nextSegment);

        nextSegment.prev = segment;
        this.next = segment;

        return segment;
    }

    /** Returns a new segment that shares this segment's data. */
    public final Segment sharedCopy() {
        // The source is marked shared too, so neither side compacts bytes the other still reads.
        // The copy is not an owner and cannot be written to.
        shared = true;
        return new Segment(this.data, this.pos, this.limit, true, false);
    }

    /** Moves {@code byteCount} bytes from this segment to {@code sink}. */
    public final void writeTo(Segment sink, int byteCount) {
        if (!sink.owner) {
            throw new IllegalStateException("only owner can write".toString());
        }

        // Compacts only when the bytes do not fit after limit. Example: pos 4000, limit 8000 and
        // byteCount 1000 give 9000 > 8192. The 4000 unread bytes move to the front, and limit ends
        // at 5000.
        boolean shouldCompact = sink.limit + byteCount > 8192;
        if (shouldCompact) {
            // A shared sink cannot move its bytes, because other buffers read the same array.
            if (sink.shared) {
                throw new IllegalArgumentException();
            }

            // Even after compaction, the unread bytes plus byteCount must fit in 8192.
            if (((sink.limit + byteCount) - sink.pos) > 8192) {
                throw new IllegalArgumentException();
            }

            byte[] sinkData = sink.data;
            int sinkPos = sink.pos;
            kotlin.collections.ArraysKt.copyInto(sinkData, sinkData, 0, sinkPos, sink.limit);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        kotlin.collections.ArraysKt.copyInto(this.data, sink.data, sink.limit, this.pos, this.pos + byteCount);
        sink.limit += byteCount;
        // byteCount must not exceed this segment's limit - pos.
        this.pos += byteCount;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {}
    }

    static {
        new Companion((DefaultConstructorMarker) null);
    }
}
