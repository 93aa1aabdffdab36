package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Referenziert andere Views und wendet die Erscheinungsbild-Eigenschaften auf diese an, wenn die eigenen
 * Erscheinungsbild-Eigenschaften veraendert werden.
 * 
 */
public abstract class ReferencedViewHelper extends ConstraintHelper {

  public boolean applyVisibility;

  public boolean applyElevation;

  public ReferencedViewHelper(Context context) {
    super(context);
  }

  public ReferencedViewHelper(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ReferencedViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void init(AttributeSet attrs) {
    super.init(attrs);
    if (attrs != null) {
      TypedArray array = getContext().obtainStyledAttributes(attrs, ParcelWriter.layoutAttrs);
      int count = array.getIndexCount();
      for (int i = 0; i < count; i++) {
        int attr = array.getIndex(i);
        // Any occurrence of styleable index 6 switches visibility propagation on, and index 13
        // does the same for elevation. The attribute's own value is never read.
        if (attr == 6) {
          applyVisibility = true;
        } else if (attr == 13) {
          applyElevation = true;
        }
      }
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Propagation runs on attach, and only when the parent is a ConstraintLayout. Under any other
    // parent the referenced views keep their own visibility and elevation.
    if (applyVisibility || applyElevation) {
      // The parent when we are laid out
      ViewParent parent = getParent();
      if (parent != null && parent instanceof ConstraintLayout) {
        ConstraintLayout layout = (ConstraintLayout) parent;
        int visbility = getVisibility();
        float elevation = getElevation();
        for (int i = 0; i < b; i++) {
          View view = layout.getViewById(a[i]);
          if (view != null) {
            if (applyVisibility)
              view.setVisibility(visbility);
            // Elevation is added to each view's existing translationZ rather than replacing it.
            // Zero or negative elevation is skipped.
            if (applyElevation && elevation > 0.0f) {
              view.setTranslationZ(view.getTranslationZ() + elevation);
            }
          }
        }
      }
    }
  }

  /**
   * Legt zuerst die eigene Elevation fest und setzt danach die abhaengigen Views.
   * 
   */
  @Override
  public void setElevation(float elevation) {
    super.setElevation(elevation);
    c();
  }

  /**
   * Legt zuerst die eigene Visibility fest und setzt danach die abhaengigen Views.
   * 
   */
  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    c();
  }
}
