/*
 * Wraps an AnimatedDrawable as a target that reports its memory size, prepares its first frame for
 * drawing, and tears down all frame loading when cleared.
 */
package unnamed;

import android.graphics.Bitmap;

public class AnimatedImageTarget extends BaseTarget<AnimatedDrawable> {
  public AnimatedImageTarget(AnimatedDrawable animatedDrawable) {
    super(animatedDrawable);
  }

  @Override
  public void prepareDrawable() {
    drawable.getFirstFrame().prepareToDraw();
  }

  @Override
  public int getSize() {
    FrameLoader frameLoader = drawable.state.frameLoader;
    // Size is the decoder's byte size plus the first frame's size, so both count toward the total.
    return frameLoader.decoder.getByteSize() + frameLoader.firstFrameSize;
  }

  @Override
  public Class<AnimatedDrawable> getResourceClass() {
    return AnimatedDrawable.class;
  }

  @Override
  public void clear() {
    // Stops playback and marks the drawable recycled first. Then it returns the first frame bitmap
    // to the pool and cancels the current, next and pending frame requests before clearing the
    // decoder. Each released field is set to null, so a later clear skips those steps.
    drawable.stop();
    AnimatedDrawable animatedDrawable = drawable;
    animatedDrawable.recycled = true;
    FrameLoader frameLoader = animatedDrawable.state.frameLoader;
    frameLoader.callbacks.clear();
    Bitmap firstFrame = frameLoader.firstFrame;
    if (firstFrame != null) {
      frameLoader.bitmapPool.put(firstFrame);
      frameLoader.firstFrame = null;
    }
    frameLoader.running = false;
    FrameLoader.FrameTarget current = frameLoader.current;
    if (current != null) {
      frameLoader.requestManager.clear(current);
      frameLoader.current = null;
    }
    FrameLoader.FrameTarget next = frameLoader.next;
    if (next != null) {
      frameLoader.requestManager.clear(next);
      frameLoader.next = null;
    }
    FrameLoader.FrameTarget pending = frameLoader.pending;
    if (pending != null) {
      frameLoader.requestManager.clear(pending);
      frameLoader.pending = null;
    }
    frameLoader.decoder.clear();
    frameLoader.cleared = true;
  }
}
