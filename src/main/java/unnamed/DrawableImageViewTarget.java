/*
 * Glide target that puts a loaded Drawable straight into its ImageView; the two constructors
 * differ only in whether waitForLayout is passed on to ImageViewTarget, and a resource that is not
 * a Drawable fails the cast in setResource.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class DrawableImageViewTarget extends ImageViewTarget {
    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Deprecated
    public DrawableImageViewTarget(ImageView view, boolean waitForLayout) {
        super(view, waitForLayout);
    }

    @Override
    public void setResource(Object resource) {
        Drawable drawable = (Drawable) resource;
        ((ImageView)super.view).setImageDrawable(drawable);
    }
}
