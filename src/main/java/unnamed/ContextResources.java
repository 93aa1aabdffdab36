/*
 * A Resources subclass that sends drawable lookups through the shared DrawableManager for a weakly
 * held Context. getDrawable first asks the manager, falls back to the platform lookup, and passes
 * any result through the manager's tint step. Once the Context has been collected, lookups go
 * straight to the platform with no tinting.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextResources extends Resources {

    public static final int DEFAULT_ID = 0;

    /**
     * Held weakly so this object does not keep the Context alive; once it is cleared, getDrawable
     * takes the plain platform path.
     */
    public final WeakReference<Context> contextRef;

    public ContextResources(Context context, Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        contextRef = new WeakReference<>(context);
    }

    /**
     * Gives callers an untinted platform lookup that skips the overriding getDrawable.
     */
    public final Drawable getDrawableFromSuper(int id) {
        return super.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        Context context = contextRef.get();
        if (context != null) {
            Drawable result;
            DrawableManager instance = DrawableManager.getInstance();
            // Locking the singleton makes the load, fallback and tint one step with respect to
            // other code that synchronizes on the same manager.
            synchronized (instance) {
                result = instance.loadDrawable(context, id);
                if (result == null) {
                    result = getDrawableFromSuper(id);
                }
                if (result != null) {
                    result = instance.tintDrawable(context, id, false, result);
                }
            }
            return result;
        } else {
            return super.getDrawable(id);
        }
    }
}
