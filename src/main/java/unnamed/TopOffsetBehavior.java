package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Behavior that lays out its child and then applies a top offset to it through a
 * {@link ViewOffsetController}.
 *
 * <p>Sub types may override {@code layoutChild(CoordinatorLayout, V, int)} to change how the
 * child is laid out.
 */
public class TopOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

  public ViewOffsetController viewOffsetHelper;
  public int pendingOffset = 0;

  public TopOffsetBehavior() {}

  public TopOffsetBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onLayoutChild(
          CoordinatorLayout parent, V child, int layoutDirection) {
    // Let the parent lay it out by default
    layoutChild(parent, child, layoutDirection);

    // Offset the child, pending any previous offset
    if (viewOffsetHelper == null) {
      viewOffsetHelper = new ViewOffsetController(child);
    }
    ViewOffsetController offsetHelper = viewOffsetHelper;
    // Records the position layout just gave the child before applying offsets. Offsets are
    // relative to it, and it is re-read on every layout.
    offsetHelper.layoutTop = offsetHelper.view.getTop();
    offsetHelper.layoutLeft = offsetHelper.view.getLeft();
    viewOffsetHelper.applyOffsets();
    // An offset set before the first layout is applied once here, then cleared. It is dropped if
    // top offsets are disabled.
    if (pendingOffset != 0) {
      ViewOffsetController pendingHelper = viewOffsetHelper;
      if (pendingHelper.verticalOffsetEnabled && pendingHelper.targetTop != pendingOffset) {
        pendingHelper.targetTop = pendingOffset;
        pendingHelper.applyOffsets();
      }
      pendingOffset = 0;
    }
    return true;
  }

  public void layoutChild(
          CoordinatorLayout parent, V child, int layoutDirection) {
    parent.onLayoutChild(child, layoutDirection);
  }

  /**
   * Gets the top offset of the child.
   *
   * @return The top offset, or 0 if the view has not been laid out
   */
  public int getTopAndBottomOffset() {
    return viewOffsetHelper != null ? viewOffsetHelper.targetTop : 0;
  }

  /**
   * Sets the top offset. If the view has not been laid out yet, the offset is kept and applied
   * on the next layout.
   *
   * @param offset The offset in px
   * @return true if the offset has changed
   */
  public boolean setTopAndBottomOffset(int offset) {
    ViewOffsetController offsetHelper = viewOffsetHelper;
    if (offsetHelper != null) {
      boolean changed = false;
      // If top offsets are disabled or the value is unchanged, the view is not touched and false
      // is returned.
      if (offsetHelper.verticalOffsetEnabled && offsetHelper.targetTop != offset) {
        offsetHelper.targetTop = offset;
        offsetHelper.applyOffsets();
        changed = true;
      }
      return changed;
    } else {
      // No layout yet, so the offset waits for the next layout and false is returned. A later call
      // overwrites it. An offset of 0 looks the same as none pending.
      pendingOffset = offset;
    }
    return false;
  }
}
