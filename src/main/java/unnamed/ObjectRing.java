package unnamed;

/**
 * First-in first-out ring of elements: head and size start at zero, with 16 slots that double
 * when full.
 */
public class ObjectRing<T> {
	public Object[] elements = new Object[16];
	public int head;
	public int size;

	public void addLast(T element) {
		if (size == elements.length) {
			Object[] grown = new Object[elements.length * 2];
			for (int i = 0; i < size; i++) {
				grown[i] = elements[(head + i) % elements.length];
			}
			elements = grown;
			head = 0;
		}
		elements[(head + size) % elements.length] = element;
		size++;
	}

	@SuppressWarnings("unchecked")
	public T removeFirstOrNull() {
		if (size == 0) {
			return null;
		}
		T element = (T) elements[head];
		elements[head] = null;
		head = (head + 1) % elements.length;
		size--;
		return element;
	}
}
