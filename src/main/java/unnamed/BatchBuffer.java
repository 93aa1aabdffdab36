package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects items and hands them on in batches: add flushes once capacity items are held, flush
 * hands on what is left. Subclasses write a batch in onFlush (or writeBatch) from items.
 */
public abstract class BatchBuffer<T> {
    public final int capacity;
    public final List<T> items;

    public BatchBuffer(int capacity) {
        this.capacity = capacity;
        this.items = new ArrayList<>(capacity);
    }

    public void add(T item) {
        items.add(item);
        if (items.size() >= capacity) {
            flush();
        }
    }

    public void flush() {
        if (!items.isEmpty()) {
            onFlush();
            items.clear();
        }
    }

    public void onFlush() {
        writeBatch();
    }

    public void writeBatch() {
    }
}
