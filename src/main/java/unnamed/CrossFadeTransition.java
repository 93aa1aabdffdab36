/*
 * Glide transition that fades an ImageView from whatever it currently shows to the newly loaded
 * drawable, through a two-layer TransitionDrawable.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class CrossFadeTransition implements Transition {

  public final int durationMs;
  public final boolean crossFade;

  public CrossFadeTransition(int durationMs, boolean crossFade) {
    this.durationMs = durationMs;
    this.crossFade = crossFade;
  }

  @Override
  public boolean transition(Object current, Transition.ViewAdapter view) {
    Drawable newDrawable = (Drawable) current;
    // The cast requires the view adapter to be an ImageViewTarget, and any other target fails
    // here.
    ImageViewTarget imageTarget = (ImageViewTarget) view;

    Drawable currentDrawable = ((ImageView) imageTarget.getView()).getDrawable();
    // With no current image, a transparent layer stands in so the new drawable fades in from
    // empty.
    if (currentDrawable == null) {
      currentDrawable = new ColorDrawable(Color.TRANSPARENT);
    }
    TransitionDrawable transitionDrawable =
        new TransitionDrawable(new Drawable[]{currentDrawable, newDrawable});
    // When crossFade is true the first layer also fades out; otherwise it stays opaque under the
    // incoming one.
    transitionDrawable.setCrossFadeEnabled(crossFade);
    transitionDrawable.startTransition(durationMs);
    ((ImageView) imageTarget.getView()).setImageDrawable(transitionDrawable);
    // True tells Glide the drawable was already set here, so Glide does not set it again.
    return true;
  }
}
