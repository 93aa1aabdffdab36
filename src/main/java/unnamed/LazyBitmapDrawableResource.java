package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.Objects;

public final class LazyBitmapDrawableResource implements zc1, fh0 {
    public final Resources resources;
    public final zc1<Bitmap> bitmapResource;

    /**
     * Wraps the given bitmap resource, or returns null if there is none.
     *
     * @param resources      Resources to create the {@link BitmapDrawable}.
     * @param bitmapResource A bitmap resource.
     */
    public static zc1<BitmapDrawable> obtain(Resources resources,
                                        zc1<Bitmap> bitmapResource) {
        if (bitmapResource == null) {
            return null;
        }
        return new LazyBitmapDrawableResource(resources, bitmapResource);
    }

    public LazyBitmapDrawableResource(Resources resources,
               zc1<Bitmap> bitmapResource) {
        // Resources are required; a null bitmap resource is only filtered out by obtain().
        this.resources = Objects.requireNonNull(resources, "Argument must not be null");
        this.bitmapResource = bitmapResource;
    }

    @Override
    public void initialize() {
        // Forwarded only when the wrapped resource also implements fh0; otherwise initialize()
        // does nothing.
        if (bitmapResource instanceof fh0) {
            ((fh0) bitmapResource).initialize();
        }
    }

    @Override
    public int getSize() {
        return bitmapResource.getSize();
    }

    @Override
    public Class<BitmapDrawable> getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public void recycle() {
        bitmapResource.recycle();
    }

    @Override
    public Object get() {
        // Creates a new BitmapDrawable on every call from whatever bitmapResource.get() returns.
        return new BitmapDrawable(resources, bitmapResource.get());
    }
}
