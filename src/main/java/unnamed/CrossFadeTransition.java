package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class CrossFadeTransition implements ImageTransition {

  public final int durationMs;
  public final boolean crossFade;

  public CrossFadeTransition(int durationMs, boolean crossFade) {
    this.durationMs = durationMs;
    this.crossFade = crossFade;
  }

  @Override
  public boolean transition(Object current, ImageTransition.Holder view) {
    Drawable newDrawable = (Drawable) current;
    ImageTarget imageTarget = (ImageTarget) view;

    Drawable currentDrawable = ((ImageView) imageTarget.view).getDrawable();
    if (currentDrawable == null) {
      // TransitionDrawable needs two layers, so an empty view fades in from transparent.
      currentDrawable = new ColorDrawable(Color.TRANSPARENT);
    }
    TransitionDrawable transitionDrawable =
        new TransitionDrawable(new Drawable[]{currentDrawable, newDrawable});
    // With crossFade false, the old drawable stays fully drawn while the new one fades in over it.
    transitionDrawable.setCrossFadeEnabled(crossFade);
    transitionDrawable.startTransition(durationMs);
    ((ImageView) imageTarget.view).setImageDrawable(transitionDrawable);
    return true;
  }
}
