/*
 * Wraps ImageSpan and also keeps the context, resource id or Uri given at construction. When the
 * superclass yields no drawable and no Uri was given, getDrawable rebuilds one as a vector
 * drawable from the stored resource id and context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.util.Log;

/**
 * An {@link android.text.style.ImageSpan} that supports loading and storing resources based on its Resource ID.
 */
public class ResourceImageSpan extends ImageSpan {
    public static final String TAG = ResourceImageSpan.class.getSimpleName();

    public Uri uri;
    public Context context;
    /**
     * Stays 0 unless an int-id constructor was used, and the Drawable constructors also leave
     * context null.
     */
    public int resourceId;

    public ResourceImageSpan(final Context context, final int spanId) {
        super(context, spanId);
        this.context = context;
        this.resourceId = spanId;
    }

    public ResourceImageSpan(final Context context, final int spanId, final int alignment) {
        super(context, spanId, alignment);
        this.resourceId = spanId;
        this.context = context;
    }

    public ResourceImageSpan(final Context context, final Bitmap uri) {
        super(context, uri);
        this.context = context;
    }

    public ResourceImageSpan(final Context c, final Bitmap b, final int verticalAlignment) {
        super(c, b, verticalAlignment);
        this.context = c;
    }

    public ResourceImageSpan(final Context context, final Uri spanId) {
        super(context, spanId);
        this.uri = spanId;
        this.context = context;
    }

    public ResourceImageSpan(final Context context, final Uri spanId, final int alignment) {
        super(context, spanId, alignment);
        this.uri = spanId;
        this.context = context;
    }


    public ResourceImageSpan(final Drawable region) {
        super(region);
    }

    public ResourceImageSpan(final Drawable region, final int verticalAlignment) {
        super(region, verticalAlignment);
    }

    public ResourceImageSpan(final Drawable region, final String source) {
        super(region, source);
    }

    public ResourceImageSpan(final Drawable region, final String source, final int verticalAlignment) {
        super(region, source, verticalAlignment);
    }

    @Override
    public Drawable getDrawable() {
        // The superclass result always wins; the fallback below runs only when it is null.
        Drawable drawable = super.getDrawable();
        if (drawable != null) {
            return drawable;
        }

        // Fall back to loading the drawable from the resource id.
        if (this.uri == null) {
            // If create throws or returns null (setBounds then throws), the catch logs the id and
            // drawable stays null.
            try {
                drawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(this.context.getResources(), this.resourceId, null);
                // ImageSpan needs bounds to measure and draw; a vector that is 24 by 24 pixels
                // gets bounds (0, 0, 24, 24).
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } catch (Exception e) {
                Log.e(TAG, "Unable to find resource: " + this.resourceId);
            }
        }

        // Null when the superclass found nothing and either a Uri was set or the resource fallback
        // failed.
        return drawable;

    }
}
