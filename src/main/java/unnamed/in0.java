package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.Objects;

public final class in0 implements zc1, fh0 {
    public final Resources a;
    public final zc1<Bitmap> b;

    /**
     * Wraps the given bitmap resource, or returns null if there is none.
     *
     * @param resources      Resources to create the {@link BitmapDrawable}.
     * @param bitmapResource A bitmap resource.
     */
    public static zc1<BitmapDrawable> c(Resources resources,
                                        zc1<Bitmap> bitmapResource) {
        if (bitmapResource == null) {
            return null;
        }
        return new in0(resources, bitmapResource);
    }

    public in0(Resources resources,
               zc1<Bitmap> bitmapResource) {
        // Resources are required; a null bitmap resource is only filtered out by c().
        this.a = Objects.requireNonNull(resources, "Argument must not be null");
        this.b = bitmapResource;
    }

    @Override
    public void a() {
        // Forwarded only when the wrapped resource also implements fh0; otherwise a() does
        // nothing.
        if (b instanceof fh0) {
            ((fh0) b).a();
        }
    }

    @Override
    public int b() {
        return b.b();
    }

    @Override
    public Class<BitmapDrawable> d() {
        return BitmapDrawable.class;
    }

    @Override
    public void e() {
        b.e();
    }

    @Override
    public Object get() {
        // Creates a new BitmapDrawable on every call from whatever b.get() returns.
        return new BitmapDrawable(a, b.get());
    }
}
