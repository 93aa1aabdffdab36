package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/** Glide's request manager with the options shared by every bitmap request. */
public class RequestManagerBase extends RequestManager {
  public static final RequestOptions bitmapOptions = RequestOptions.decodeTypeOf(Bitmap.class).lock();

  public RequestManagerBase(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }
}
