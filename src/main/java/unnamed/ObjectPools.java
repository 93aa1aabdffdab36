package unnamed;

import androidx.core.util.Pools.SimplePool;

import android.util.Log;

public final class ObjectPools {
  public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object obj) {
    }
  };

  public interface Poolable {
    StateHolder getStateHolder();
  }

  /**
   * Wraps a Pool. Acquire falls back to the factory when the pool returns null, and release resets
   * objects before handing them back.
   */
  public static final class FactoryPool<T> implements Pool<T> {
    public final Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      Object result = this.pool.acquire();
      if (result == null) {
        result = this.factory.create();
        // Level 2 is Log.VERBOSE, so the message appears only when verbose logging is on for
        // "FactoryPools".
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          StringBuilder sb = CategoryUiHelpers.newBuilder("Created new ");
          sb.append(result.getClass());
          Log.v("FactoryPools", sb.toString());
        }
      }
      // A Poolable's state holder must be a DefaultStateHolder, or the cast throws.
      if (result instanceof Poolable) {
        ((StateHolder.DefaultStateHolder) ((Poolable) result).getStateHolder()).isRecycled = false;
      }
      return (T) result;
    }

    @Override
    public boolean release(T t) {
      if (t instanceof Poolable) {
        ((StateHolder.DefaultStateHolder) ((Poolable) t).getStateHolder()).isRecycled = true;
      }
      // Reset runs even when the inner pool then refuses the object.
      this.resetter.reset(t);
      return this.pool.release(t);
    }
  }

  public interface Factory<T> {
    T create();
  }

  public interface Resetter<T> {
    void reset(T t);
  }

  public static <T extends Poolable> Pool<T> createPool(int size,
    Factory<T> factory) {
    return new FactoryPool<>(new SimplePool<>(size), factory, (Resetter<T>) NO_OP_RESETTER);
  }
}
