/*
 * Makes a bindable value that is itself a List: reads and writes go to an internal thread-safe
 * copy. Mutations notify listeners, and the boolean ones do so only when they report a change.
 * setValue runs formatters, returns early on an equal list, validates the copy, then swaps it in
 * and notifies. getValue returns this wrapper rather than the backing list, so edits made through
 * it also notify.
 */
package de.welnezo.finanzassistent.model.bind;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  List value that keeps its elements in a thread-safe list.
 */
public abstract class ListValue<T> extends BindableValue<List<T>> implements List<T> {

	/**
	 * A null list makes addAll throw, so the constructor needs a non-null list.
	 */
	public ListValue(List<T> value) {
		this.value = makeValueThreadSafe(value);
	}

	/**
	 * Subclasses may override this to pick the list type; both the constructor and setValue use
	 * it.
	 */
	public List<T> createThreadSafeList() {
		return new CopyOnWriteArrayList<T>();
	}

	public List<T> makeValueThreadSafe(List<T> l) {
		List<T> tlist = createThreadSafeList();
		tlist.addAll(l);
		return tlist;
	}

	@Override
	public void setValue(List<T> newValue) throws ModelValidationException {
		if (mValueFormatters != null) {
			for (ValueFormatter<List<T>> formatter : mValueFormatters) {
				newValue = formatter.onFormatValue(newValue);
			}
		}

		// Null becomes an empty list, so value is never null after setValue.
		List<T> newCopy = newValue == null ? createThreadSafeList() : makeValueThreadSafe(newValue);

		// Equality is checked before validation, so setting [a, b] over [a, b] skips validators
		// and notification.
		if (newCopy.equals(value)) {
			return;
		}

		if (mValueValidators != null) {
			for (ValueValidator<List<T>> validator : mValueValidators) {
				validator.onValidate(newCopy);
			}
		}

		value = newCopy;

		notifyValueChanged();
	}

	@Override
	public List<T> getValue2() {
		Objects.requireNonNull(value);
		// Returns the wrapper, not the backing list, so edits made through the result still
		// notify.
		return this;
	}

	@Override
	public List<T> getValue() {
		return this;
	}
	
	@Override
	public void add(int index, T object) {
		value.add(index, object);
		notifyValueChanged();
	}

	@Override
	public boolean add(T object) {
		boolean success = value.add(object);
		if (success) {
			notifyValueChanged();
		}
		return success;
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> collection) {
		boolean success = value.addAll(index, collection);
		if (success) {
			notifyValueChanged();
		}
		return success;
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		boolean success = value.addAll(collection);
		if (success) {
			notifyValueChanged();
		}
		return success;
	}

	@Override
	public void clear() {
		// clear notifies even when the list was already empty, unlike the boolean mutators.
		value.clear();
		notifyValueChanged();
	}

	@Override
	public boolean contains(Object object) {
		return value.contains(object);
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return value.containsAll(collection);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ListValue<?> that = (ListValue<?>) o;

		// Only the class and the backing contents count, so two different ListValue subclasses
		// with equal elements are unequal.
		return value != null ? value.equals(that.value) : that.value == null;

	}

	@Override
	public T get(int index) {
		return value.get(index);
	}

	@Override
	public int hashCode() {
		return value != null ? value.hashCode() : 0;
	}

	@Override
	public int indexOf(Object object) {
		return value.indexOf(object);
	}

	@Override
	public boolean isEmpty() {
		return value.isEmpty();
	}

	@Override
	public Iterator<T> iterator() {
		// The backing list's iterator; with the default CopyOnWriteArrayList it walks a snapshot
		// and does not support remove.
		return value.iterator();
	}

	@Override
	public int lastIndexOf(Object object) {
		return value.lastIndexOf(object);
	}

	@Override
	public ListIterator<T> listIterator() {
		return value.listIterator();
	}

	@Override
	public ListIterator<T> listIterator(int location) {
		return value.listIterator(location);
	}

	@Override
	public T remove(int index) {
		T removed = value.remove(index);

		notifyValueChanged();

		return removed;
	}

	@Override
	public boolean remove(Object object) {
		boolean success = value.remove(object);
		
		if (success) {
			notifyValueChanged();
		}
		
		return success;
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		boolean success = value.removeAll(collection);
		
		if (success) {
			notifyValueChanged();
		}
		
		return success;
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		boolean success = value.retainAll(collection);
		
		if (success) {
			notifyValueChanged();
		}
		
		return success;
	}

	@Override
	public T set(int index, T object) {
		T old = value.set(index, object);

		notifyValueChanged();

		return old;
	}

	@Override
	public int size() {
		return value.size();
	}

	@Override
	public List<T> subList(int start, int end) {
		// A sublist of the backing list would change it without notifying, so callers get an
		// exception instead.
		throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray() {
		return value.toArray();
	}

	@Override
	public <T1> T1[] toArray(T1[] array) {
		return value.toArray(array);
	}
}
