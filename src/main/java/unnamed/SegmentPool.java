package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A thread-safe pool of segments.
 *
 * Segments are kept in several buckets, chosen by the id of the current thread, so that threads
 * rarely contend for the same bucket. Each bucket holds a limited number of bytes; segments that
 * do not fit are left to the garbage collector.
 */
public final class SegmentPool {
    /**
     * Shared pool used by the static take and push methods.
     */
    public static final SegmentPool INSTANCE = new SegmentPool();

    /** The maximum number of bytes to pool per bucket. */
    private static final long MAX_SIZE = 64 * 1024; // 64 KiB.

    /** A sentinel segment indicating the bucket is currently in use. */
    public static final Segment EMPTY = new Segment(new byte[0], 0, 0, false, false);

    public static final int bucketCount;

    public static final AtomicReference<Segment>[] buckets;

    /** Returns an empty segment (zero pos and limit), or a new segment if necessary. */
    public static final Segment take() {
        AtomicReference<Segment> bucket = INSTANCE.bucketForCurrentThread();

        // Swapping in EMPTY locks the bucket; a thread that finds EMPTY allocates a new segment
        // instead of waiting.
        Segment first = bucket.getAndSet(EMPTY);
        if (first == EMPTY) {
            return new Segment();
        } else {
            Segment result;
            if (first == null) {
                // Unlock the bucket, which was empty.
                bucket.set(null);
                result = new Segment();
            } else {
                bucket.set(first.next);
                first.next = null;
                // The head's limit holds the bucket's byte count, so it is reset before the
                // segment is handed out.
                first.limit = 0;
                result = first;
            }
            return result;
        }
    }


    /** Returns this segment to the pool, or does nothing if the pool is at capacity. */
    public static final void push(Segment s) {
        // Only unlinked segments may be pooled.
        if (!(s.next == null && s.prev == null)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }

        // Shared segments are never pooled.
        if (s.shared) {
            return;
        }

        AtomicReference<Segment> bucket = INSTANCE.bucketForCurrentThread();
        Segment first = bucket.get();
        if (first == EMPTY) {
            return;
        }

        // The head's limit is the running byte total; each push adds 8192, so eight segments reach
        // the 64 KiB cap.
        int firstLimit = (first != null) ? first.limit : 0;
        if (firstLimit >= MAX_SIZE) {
            return;
        }

        s.next = first;
        s.pos = 0;
        s.limit = (firstLimit + 8192);

        // If the bucket changed or is locked, the segment is dropped.
        if (!bucket.compareAndSet(first, s)) {
            s.next = null;
        }
    }

    public final AtomicReference<Segment> bucketForCurrentThread() {
        Thread thread = Thread.currentThread();
        v7.l(thread, "Thread.currentThread()");
        int index = (int) (thread.getId() & bucketCount - 1L);
        return buckets[index];
    }

    static {
        int i = 0;
        int processors = Runtime.getRuntime().availableProcessors();
        // Rounds down to a power of two so the id mask works; e.g. 6 processors give 11, then 8.
        int count = Integer.highestOneBit(processors * 2 - 1);
        bucketCount = count;
        AtomicReference[] references = new AtomicReference[count];

        for (; i < count; i++) {
            references[i] = new AtomicReference<>();
        }

        buckets = references;
    }
}
