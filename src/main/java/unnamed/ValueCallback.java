/*
 * Listener for a Glide load, told about each result or failure together with the model, the target
 * and whether it was the first resource. Each method returns a boolean to its caller.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface ValueCallback<R> {
  boolean onResult(R result,
      Object model,
      Target<R> target,
      DataSource dataSource,
      boolean isFirstResource);

  boolean onException(GlideException e,
      Object model,
      Target<R> target,
      boolean isFirstResource);
}
