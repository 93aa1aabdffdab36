package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;

/** Entry to image loading: one app-wide request manager made by GlideRequestManagerFactory. */
public final class ImageLoader {
  private static GlideRequestManager manager;

  private ImageLoader() {}

  public static synchronized GlideRequestManager with(Context context) {
    if (manager == null) {
      Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
      // Lives as long as the application, so it is started once and never stopped.
      Lifecycle lifecycle = new Lifecycle() {
        @Override public void addListener(LifecycleListener listener) { listener.onStart(); }
        @Override public void removeListener(LifecycleListener listener) {}
      };
      manager = (GlideRequestManager) new GlideRequestManagerFactory()
          .build(Glide.get(app), lifecycle, Collections::emptySet, app);
    }
    return manager;
  }
}
