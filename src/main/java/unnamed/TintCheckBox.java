package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.fenbevex.bestsignswtoken.R;

/**
 * A CheckBox whose button tint, background tint and text are handled by three helpers, each loaded
 * from the same attrs and defStyleAttr.
 */
public class TintCheckBox extends CheckBox {
  public final CompoundButtonHelper buttonHelper;
  public final BackgroundTintHelper backgroundHelper;
  public final TextHelper textHelper;

  public TintCheckBox(Context context) {
    this(context, null);
  }

  public TintCheckBox(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.checkboxStyle);
  }

  public TintCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(checkedContext(context), attrs, defStyleAttr);
    // Runs after super() so getContext() returns the context this view actually holds.
    ThemeUtils2.checkAppCompatTheme(this, getContext());
    this.buttonHelper = new CompoundButtonHelper(this);
    this.buttonHelper.loadFromAttributes(attrs, defStyleAttr);
    this.backgroundHelper = new BackgroundTintHelper(this);
    this.backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
    this.textHelper = new TextHelper(this);
    this.textHelper.loadFromAttributes(attrs, defStyleAttr);
  }

  // Runs the context check before the superclass constructor and passes the original context on.
  private static Context checkedContext(Context context) {
    TintContextHelper.checkTheme(context);
    return context;
  }

  public void drawableStateChanged() {
    super.drawableStateChanged();
    // Overrides in this class can run from the superclass constructor before the final helper
    // fields are assigned, so the null checks cover that window.
    if (this.backgroundHelper != null) {
      this.backgroundHelper.applySupportBackgroundTint();
    }

    if (this.textHelper != null) {
      this.textHelper.applyTint();
    }
  }

  public void setBackgroundResource(int resId) {
    super.setBackgroundResource(resId);
    // The helper records the resource id after the view has applied the background.
    if (this.backgroundHelper != null) {
      this.backgroundHelper.setBackgroundResource(resId);
    }
  }

  public void setBackgroundDrawable(Drawable background) {
    super.setBackgroundDrawable(background);
    if (this.backgroundHelper != null) {
      // A drawable set directly has no resource id, so the stored one is cleared.
      this.backgroundHelper.clearBackgroundResource();
    }
  }

  public ColorStateList getSupportBackgroundTintList() {
    return this.backgroundHelper != null ? this.backgroundHelper.getSupportBackgroundTintList() : null;
  }

  public PorterDuff.Mode getSupportBackgroundTintMode() {
    return this.backgroundHelper != null ? this.backgroundHelper.getSupportBackgroundTintMode() : null;
  }

  public void setSupportBackgroundTintList(ColorStateList tint) {
    if (this.backgroundHelper != null) {
      this.backgroundHelper.setBackgroundTintList(tint);
    }
  }

  public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
    if (this.backgroundHelper != null) {
      this.backgroundHelper.setBackgroundTintMode(tintMode);
    }
  }

  public int getCompoundPaddingLeft() {
    return super.getCompoundPaddingLeft();
  }

  public ColorStateList getSupportButtonTintList() {
    return this.buttonHelper != null ? this.buttonHelper.buttonTintList : null;
  }

  public void setSupportButtonTintList(ColorStateList tint) {
    if (this.buttonHelper != null) {
      this.buttonHelper.buttonTintList = tint;
      // The flag records that a tint was set explicitly, and it is raised before the tint is
      // applied.
      this.buttonHelper.hasButtonTint = true;
      this.buttonHelper.applyButtonTint();
    }
  }

  public PorterDuff.Mode getSupportButtonTintMode() {
    return this.buttonHelper != null ? this.buttonHelper.buttonTintMode : null;
  }

  public void setButtonDrawable(int resId) {
    // Resolves the resource through CompatDrawables, then goes through the drawable overload so
    // the helper logic runs.
    this.setButtonDrawable(CompatDrawables.getDrawable(this.getContext(), resId));
  }

  public void setButtonDrawable(Drawable buttonDrawable) {
    super.setButtonDrawable(buttonDrawable);
    if (this.buttonHelper != null) {
      // Every other call skips re-applying the tint.
      if (this.buttonHelper.skipNextApply) {
        this.buttonHelper.skipNextApply = false;
      } else {
        this.buttonHelper.skipNextApply = true;
        this.buttonHelper.applyButtonTint();
      }
    }

  }

  public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
    if (this.buttonHelper != null) {
      this.buttonHelper.buttonTintMode = tintMode;
      this.buttonHelper.hasButtonTintMode = true;
      this.buttonHelper.applyButtonTint();
    }
  }
}
