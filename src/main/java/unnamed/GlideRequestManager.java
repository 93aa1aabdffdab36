package unnamed;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

public class GlideRequestManager extends RequestManagerBase {
    public GlideRequestManager(Glide glide, Lifecycle component, RequestManagerTreeNode requestTreeNode, Context context) {
        super(glide, component, requestTreeNode, context);
    }

    @Override
    public TranscodeRequestBuilder<Bitmap> asBitmap() {
        // Bitmap builders get the shared bitmap options applied. Drawable builders get none.
        return as(Bitmap.class).apply(RequestManagerBase.bitmapOptions);
    }

    @Override
    public TranscodeRequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    @Override
    public TranscodeRequestBuilder<Drawable> load(String model) {
        // Same result as loadDrawable: a drawable builder loading model.
        return asDrawable().load(model);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Plain options are wrapped in a new RequestOptionsImpl, so the superclass always
        // receives that type.
        if (options instanceof RequestOptionsImpl) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new RequestOptionsImpl().applyBaseOptions(options));
        }
    }

    public TranscodeRequestBuilder<Drawable> loadDrawable(String model) {
        return asDrawable().load(model);
    }

    @Override
    public <R> TranscodeRequestBuilder<R> as(Class<R> cls) {
        return new TranscodeRequestBuilder<>(glide, this, cls, context);
    }
}
