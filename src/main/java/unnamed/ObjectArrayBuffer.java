package unnamed;

public class ObjectArrayBuffer<T> {
    public final Object[] firstArray;
    public Object[] currentArray;
    public int position;

    public ObjectArrayBuffer(int capacity) {
        // one extra slot beyond the requested capacity
        this.firstArray = new Object[capacity + 1];
        // Writing starts in the first array at position 0.
        this.currentArray = this.firstArray;
    }
}
