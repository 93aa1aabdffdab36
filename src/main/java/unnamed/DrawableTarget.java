package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableTarget extends TransitionConfig<DrawableTarget, Drawable> {

  public static DrawableTarget create() {
    DrawableTarget target = new DrawableTarget();
    a10.a builder = new a10.a();
    // The transition factory comes from a default a10.a builder.
    target.transitionFactory = new a10(builder.a, false);
    return target;
  }

  @Override
  public boolean equals(Object o) {
    // Equal only to another DrawableTarget that also passes the superclass check.
    return o instanceof DrawableTarget && super.equals(o);
  }

  @Override
  public int hashCode() {
    // Delegating keeps the hash consistent with equals.
    return super.hashCode();
  }
}
