/*
 * Gives Glide's Target interface empty lifecycle and load callbacks, so a subclass overrides only
 * the ones it needs. Its one piece of state is the Request that setRequest stores and getRequest
 * returns.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;

@Deprecated
public abstract class BaseTarget<Z>
implements Target<Z> {
    public Request request;

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
    }

    @Override
    public Request getRequest() {
        return this.request;
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
