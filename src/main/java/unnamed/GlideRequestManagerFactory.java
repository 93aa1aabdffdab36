/*
 * Supplies Glide's request manager retriever with GlideRequestManager instances. It passes the
 * Glide instance, lifecycle, tree node and context straight through.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class GlideRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManagerBase build(
      Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode requestManagerTreeNode,
      Context context) {
    // A new manager is built on every call; nothing is cached here.
    return new GlideRequestManager(glide, lifecycle, requestManagerTreeNode, context);
  }
}
