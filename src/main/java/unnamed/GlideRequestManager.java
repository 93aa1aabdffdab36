package unnamed;

import com.bumptech.glide.request.RequestListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

public class GlideRequestManager extends RequestManagerBase {
    public GlideRequestManager(Glide glide, ResponseListener component, RequestTreeNode requestTreeNode, Context context) {
        super(glide, component, requestTreeNode, context);
    }

    @Override
    public BaseRequestBuilder asBitmap() {
        // Bitmap builders get the shared bitmap options applied. Drawable builders get none.
        return (TranscodeRequestBuilder) createBuilder(Bitmap.class).applyRequest(RequestManagerBase.bitmapOptions);
    }

    @Override
    public BaseRequestBuilder asDrawable() {
        return (TranscodeRequestBuilder) createBuilder(Drawable.class);
    }

    @Override
    public BaseRequestBuilder load(String str) {
        // Same result as loadDrawable: a drawable builder loading str.
        return (TranscodeRequestBuilder) asDrawable().loadString(str);
    }

    @Override
    public void addDefaultRequestListener(RequestListener rc) {
        // Plain listeners are wrapped in a new RequestOptionsImpl, so the superclass always
        // receives that type.
        if (rc instanceof RequestOptionsImpl) {
            super.addDefaultRequestListener(rc);
        } else {
            super.addDefaultRequestListener(new RequestOptionsImpl().applyBaseOptions(rc));
        }
    }

    public TranscodeRequestBuilder<Drawable> loadDrawable(String str) {
        return (TranscodeRequestBuilder) asDrawable().loadString(str);
    }

    @Override
    public BaseRequestBuilder createBuilder(Class cls) {
        return new TranscodeRequestBuilder<>(glide, this, cls, context);
    }
}
