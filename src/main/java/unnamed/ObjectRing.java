package unnamed;

/**
 * Holds no logic: head and size start at zero, with 16 slots.
 */
public class ObjectRing<T> {
	public Object[] elements = new Object[16];
	public int head;
	public int size;
}
