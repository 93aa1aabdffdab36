/*
 * Keeps recycled Segment objects in per-thread buckets so buffers can be reused without
 * allocation. Each bucket is a lock-free stack whose head is swapped with the emptySegment marker
 * while a thread takes from it. recycle pushes an unlinked, unshared segment unless its bucket is
 * busy, holds its limit or the compare-and-set fails. take pops the head or allocates a new
 * segment when the bucket is busy or empty.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicReference;

public final class SegmentPool {
    public static final SegmentPool INSTANCE = new SegmentPool();
    public static final Segment emptySegment;
    public static final int hashBucketCount;
    public static final AtomicReference<Segment>[] hashBuckets;

    static {
        // Marker stored in a bucket while take holds it; it is never handed out.
        emptySegment = new Segment(new byte[0], 0, 0, false, false);
        // Rounds twice the processor count minus one down to a power of two: 4 processors give 7
        // and then 4 buckets, 1 processor gives 1. A power of two lets a mask choose the bucket.
        hashBucketCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
        {
            AtomicReference[] buckets = new AtomicReference[hashBucketCount];
            int i = 0;
            while (i < hashBucketCount) {
                buckets[i] = new AtomicReference<>();
                i++;
            }
            hashBuckets = buckets;
        }
    }

    public static final void recycle(Segment segment) {
        // Only a segment with no neighbours may be pooled; a linked one throws
        // IllegalArgumentException.
        boolean unlinked = segment.next == null && segment.prev == null;

        if (!unlinked) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else if (!segment.shared) {
            AtomicReference<Segment> bucket = INSTANCE.getBucket();
            Segment first = bucket.get();
            // A bucket that holds the marker is busy, so the segment is dropped rather than
            // waiting.
            if (first != emptySegment) {
                // While pooled, a segment's limit holds the total bytes of the stack below and
                // including it, so the head alone gives the bucket size.
                int firstLimit = first != null ? first.limit : 0;
                // Each push adds 8192, so a bucket stops growing once its head reaches 65536,
                // which is eight segments.
                if (firstLimit < 65536) {
                    segment.next = first;
                    segment.pos = 0;
                    segment.limit = firstLimit + 8192;
                    // Losing the race drops the segment; clearing next keeps it from pointing into
                    // the pool.
                    if (!bucket.compareAndSet(first, segment)) {
                        segment.next = null;
                    }
                }
            }
        }
    }

    public static final Segment take() {
        AtomicReference<Segment> bucket = INSTANCE.getBucket();
        // Swapping in the marker claims the bucket, so other threads see it as busy until it is
        // restored.
        Segment segment = bucket.getAndSet(emptySegment);
        // Another thread holds the bucket and will restore it, so it is not written here.
        if (segment == emptySegment) {
            return new Segment();
        }
        if (segment == null) {
            bucket.set(null);
            return new Segment();
        }
        // Restores the rest of the stack; limit is reset because it held the pool total, and pos
        // was already zeroed by recycle.
        bucket.set(segment.next);
        segment.next = null;
        segment.limit = 0;
        return segment;
    }

    public final AtomicReference<Segment> getBucket() {
        Thread currentThread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(currentThread, "Thread.currentThread()");
        // The thread id is masked with the bucket count minus one, so the same thread always gets
        // the same bucket.
        return hashBuckets[((int) currentThread.getId()) & (hashBucketCount - 1)];
    }
}
