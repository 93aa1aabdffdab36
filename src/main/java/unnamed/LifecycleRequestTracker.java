/*
 * Lifecycle listener that does nothing on start and stop. On destroy it removes its lifecycle from
 * requestManagerFragment.a, so the entry stays registered until then.
 */
package unnamed;

/**
 * Removes the lifecycle from the retriever's registry once it is destroyed.
 */
public class LifecycleRequestTracker implements co0 {
  public final com.bumptech.glide.manager.a requestManagerFragment;
  public final androidx.lifecycle.d lifecycle;

  public LifecycleRequestTracker(
      com.bumptech.glide.manager.a requestManagerFragment, androidx.lifecycle.d lifecycle) {
    this.requestManagerFragment = requestManagerFragment;
    this.lifecycle = lifecycle;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onDestroy() {
    requestManagerFragment.a.remove(lifecycle);
  }
}
