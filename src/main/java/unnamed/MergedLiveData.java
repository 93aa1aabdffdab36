/*
 * A MutableLiveData that watches its registered sources only while it has active observers:
 * activation subscribes each source's wrapper forever and deactivation removes it, so sources are
 * not observed while idle.
 */
package unnamed;

import androidx.lifecycle.Observer;

import androidx.lifecycle.MutableLiveData;

import androidx.lifecycle.LiveData;

import java.util.Map;

public class MergedLiveData<T> extends MutableLiveData<T> {
  public SafeIterableMap<LiveData<?>, MergedSource<?>> sources = new SafeIterableMap<>();

  public static class MergedSource<V> implements Observer<V> {
    public final LiveData<V> liveData;
    public final Observer<? super V> observer;
    /**
     * Starts at -1, so the first change is forwarded unless the source's g field also equals -1.
     */
    public int lastVersion = -1;

    public MergedSource(LiveData<V> liveData, Observer<? super V> observer) {
      this.liveData = liveData;
      this.observer = observer;
    }

    // Forwards a value only when the source's version changed since the last delivery.
    @Override
    public void onChanged(V v) {
      if (lastVersion != liveData.g) {
        lastVersion = liveData.g;
        observer.onChanged(v);
      }
    }
  }

  @Override
  public void onActive() {
    // Each wrapper is itself the observer, so the same instance is later passed to removeObserver.
    for (Map.Entry<LiveData<?>, MergedSource<?>> source : sources) {
      MergedSource value = source.getValue();
      value.liveData.observeForever(value);
    }
  }

  @Override
  public void onInactive() {
    for (Map.Entry<LiveData<?>, MergedSource<?>> source : sources) {
      MergedSource value = source.getValue();
      value.liveData.removeObserver(value);
    }
  }
}
