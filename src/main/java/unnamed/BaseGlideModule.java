/*
 * Abstract library Glide module whose registerComponents does nothing, so it adds no components
 * unless a subclass overrides it.
 */
package unnamed;

import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

import android.content.Context;

public abstract class BaseGlideModule extends LibraryGlideModule {
    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
    }
}
