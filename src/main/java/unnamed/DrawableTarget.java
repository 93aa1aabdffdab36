/*
 * Glide transition options for drawables. create returns an instance set to a
 * DrawableCrossFadeFactory whose second argument is false. Equality also requires the other object
 * to be a DrawableTarget.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

public final class DrawableTarget extends TransitionOptions<DrawableTarget, Drawable> {

  public static DrawableTarget create() {
    DrawableTarget target = new DrawableTarget();
    // A cross fade with the default duration.
    return target.transition(new DrawableCrossFadeFactory(new DrawableCrossFadeFactory.Builder().duration, false));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DrawableTarget && super.equals(o);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}
