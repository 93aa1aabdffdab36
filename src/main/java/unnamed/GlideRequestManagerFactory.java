package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * Makes Glide create GlideRequestManager instances in place of its default request manager type.
 */
public final class GlideRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManagerBase build(
      Glide glide,
      RequestLifecycle lifecycle,
      ManagerTreeNode requestManagerTreeNode,
      Context context) {
    return new GlideRequestManager(glide, lifecycle, requestManagerTreeNode, context);
  }
}
