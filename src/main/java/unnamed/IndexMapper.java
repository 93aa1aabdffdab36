package unnamed;

public interface IndexMapper<T> extends SimpleQueue<T> {
    /**
     * A queue that can also translate an int index through mapIndex.
     */
    int mapIndex(int index);
}
