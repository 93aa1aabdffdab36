package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Hides the progress bar shown while an image loads, once it has loaded or failed. */
public class ImageTarget2 implements RequestListener<Drawable> {
  public final ProgressBar progress;

  public ImageTarget2(ProgressBar progress) {
    this.progress = progress;
  }

  @Override
  public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
    progress.setVisibility(View.GONE);
    return false;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    progress.setVisibility(View.GONE);
    return false;
  }
}
