package unnamed;

import android.content.Context;

/**
 * registerComponents does nothing by default, so subclasses override it only when they need to.
 */
public abstract class BaseGlideModule implements RegistersComponents {
    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
    }
}
