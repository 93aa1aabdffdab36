/*
 * Appends items into a chain of fixed-size arrays linked through an extra final slot; only
 * appending is supported.
 */
package unnamed;

public class ChunkedQueue<T> {
    public final int chunkSize;
    public final Object[] head;
    public Object[] tail;
    public int tailIndex;

    public ChunkedQueue(int chunkSize) {
        this.chunkSize = chunkSize;
        // One slot more than chunkSize: indices 0 to chunkSize-1 hold items, index chunkSize holds
        // the next chunk.
        head = new Object[this.chunkSize + 1];
        tail = head;
    }

    public void add(T item) {
        if (tailIndex == chunkSize) {
            // The last slot of a full chunk links to the next chunk
            Object[] next = new Object[chunkSize + 1];
            tail[chunkSize] = next;
            tail = next;
            tailIndex = 0;
        }
        tail[tailIndex] = item;
        tailIndex++;
    }
}
