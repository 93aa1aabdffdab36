/*
 * Fluent helper that wires pull-to-refresh for an Activity. create returns a builder, and callback
 * is set on its public field before attachTo. attachTo installs a new RefreshAttacher carrying
 * that callback on the layout and registers the layout's current children as pullable.
 */
package unnamed;

import android.app.Activity;

import java.util.Objects;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class PullToRefreshHelper {

  public static PullToRefreshBuilder create(Activity activity) {
    return new PullToRefreshBuilder(activity);
  }

  public static final class PullToRefreshBuilder {

    public final Activity activity;

    public OnViewEventListener callback;

    public PullToRefreshBuilder(Activity activity) {
      this.activity = activity;
    }

    public PullToRefreshBuilder build() {
      return this;
    }

    public void attachTo(PullToRefreshLayout pullToRefreshLayout) {
      Activity activity = this.activity;
      Objects.requireNonNull(pullToRefreshLayout);
      RefreshAttacher attacher = new RefreshAttacher(activity, new ColorParser());
      attacher.listener = this.callback;
      pullToRefreshLayout.setPullToRefreshAttacher(attacher);
      // Clearing first means a repeated attachTo does not register a child twice; children added
      // later stay non-pullable until attachTo runs again.
      pullToRefreshLayout.clearPullableViews();
      for (int i = 0, count = pullToRefreshLayout.getChildCount(); i < count; i++) {
        pullToRefreshLayout.addChildAsPullable(pullToRefreshLayout.getChildAt(i));
      }
    }
  }

}
