/*
 * Keeps up to a fixed number of spare instances in a stack: release pushes, acquire pops the most
 * recently released one or returns null when empty.
 */
package unnamed;

import androidx.core.util.Pools.Pool;

public class SimpleObjectPool<T> implements Pool<T> {

  public final Object[] pool;
  public int size;

  public SimpleObjectPool(int maxPoolSize) {
    if (maxPoolSize <= 0) {
      throw new IllegalArgumentException("The max pool size must be > 0");
    }
    pool = new Object[maxPoolSize];
  }

  @SuppressWarnings("unchecked")
  @Override
  public T acquire() {
    if (size > 0) {
      final int lastPooledIndex = size - 1;
      T instance = (T) pool[lastPooledIndex];
      // Clearing the slot drops the pool's reference to the handed-out instance.
      pool[lastPooledIndex] = null;
      size--;
      return instance;
    }
    return null;
  }

  @Override
  public boolean release(T instance) {
    if (isInPool(instance)) {
      throw new IllegalStateException("Already in the pool!");
    }
    if (size < pool.length) {
      pool[size] = instance;
      size++;
      return true;
    }
    // A full pool rejects the instance and returns false; with capacity 2, releasing a third
    // object fails.
    return false;
  }

  private boolean isInPool(T instance) {
    for (int i = 0; i < size; i++) {
      if (pool[i] == instance) {
        return true;
      }
    }
    return false;
  }

}
