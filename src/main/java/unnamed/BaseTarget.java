package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Lifecycle callbacks are no-ops; subclasses override only what they need. Only the request is
 * stored.
 */
@Deprecated
public abstract class BaseTarget<Z>
implements Target<Z> {
    public Request request;

    @Override
    public void cleared(Drawable drawable) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void failed(Drawable drawable) {
    }

    @Override
    public Request getRequest() {
        return this.request;
    }

    @Override
    public void loading(Drawable drawable) {
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
