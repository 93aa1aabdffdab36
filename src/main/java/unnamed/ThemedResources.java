/*
 * Resources wrapper that tints each drawable it returns using the context it was created for.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ThemedResources extends WrappedResources {

    public final WeakReference<Context> contextRef;

    public ThemedResources(Context context, Resources resources) {
        super(resources);
        // Held weakly so this object does not keep the context alive; once it is collected,
        // drawables come back untinted.
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        Drawable drawable = this.wrapped.getDrawable(id);
        Context context = this.contextRef.get();
        if(drawable != null && context != null) {
            DrawableTintManager.get().tintDrawable(context, id, drawable);
        }
        return drawable;
    }
}
