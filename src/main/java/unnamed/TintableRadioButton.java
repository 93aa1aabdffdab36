/*
 * Radio button that wraps its context and keeps three helpers for button, background and text
 * tinting. Each helper loads its XML attributes in the constructor. The overridden setters and
 * drawableStateChanged forward every change to the matching helper, so tints follow drawable and
 * state changes.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;


import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.fenbevex.bestsignswtoken.R;

public class TintableRadioButton extends RadioButton {
    public final BackgroundTintHelper backgroundHelper;
    public final AppCompatTextHelper textHelper;
    public final CompoundButtonHelper buttonHelper;

    public TintableRadioButton(Context context) {
        this(context, null);
    }

    public TintableRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public TintableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before it reaches super, so the view and every helper created
        // after it use the wrapped context.
        super(ContextWrappers.wrap(context), attrs, defStyleAttr);
        ThemeUtils2.checkAppCompatTheme(this, this.getContext());
        this.buttonHelper = new CompoundButtonHelper(this);
        this.buttonHelper.loadFromAttributes(attrs, defStyleAttr);
        this.backgroundHelper = new BackgroundTintHelper(this);
        this.backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        this.textHelper = new AppCompatTextHelper(this);
        this.textHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setButtonDrawable(int resid) {
        // Resolves the resource through AppCompatResources and delegates to the Drawable overload,
        // so the tint bookkeeping there runs as well.
        this.setButtonDrawable(AppCompatResources.getDrawable(this.getContext(), resid));
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // The helpers can still be null here, because the superclass constructor may call this
        // override before the final fields are assigned. The same reasoning applies to every other
        // null check on the helpers.
        if (this.backgroundHelper != null) {
            this.backgroundHelper.applySupportBackgroundTint();
        }

        if (this.textHelper != null) {
            this.textHelper.applyDrawableTints();
        }

    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (this.backgroundHelper != null) {
            // After a direct drawable change the helper's clearBackgroundResource runs. This call
            // is skipped while the helper is unset during construction.
            this.backgroundHelper.clearBackgroundResource();
        }

    }

    /**
     * Does nothing until the helper exists.
     */
    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setBackgroundTintList(tint);
        }

    }

    public ColorStateList getSupportBackgroundTintList() {
        // The getters return null instead of throwing while the helper is missing.
        return this.backgroundHelper != null ? this.backgroundHelper.getSupportBackgroundTintList() : null;
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setBackgroundTintMode(tintMode);
        }

    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return this.backgroundHelper != null ? this.backgroundHelper.getSupportBackgroundTintMode() : null;
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (this.backgroundHelper != null) {
            this.backgroundHelper.setBackgroundResource(resId);
        }

    }

    @Override
    public int getCompoundPaddingLeft() {
        // Returns the superclass padding unchanged.
        int value = super.getCompoundPaddingLeft();
        return value;
    }

    @Override
    public void setButtonDrawable(Drawable buttonDrawable) {
        super.setButtonDrawable(buttonDrawable);
        if (this.buttonHelper != null) {
            // The tint is applied once per pair of drawable changes
            if (this.buttonHelper.skipNextApply) {
                // skipNextApply alternates between calls: the first call sets it and applies the
                // tint, the second only clears it, and the third applies again.
                this.buttonHelper.skipNextApply = false;
            } else {
                this.buttonHelper.skipNextApply = true;
                this.buttonHelper.applyButtonTint();
            }
        }

    }

    public ColorStateList getSupportButtonTintList() {
        return this.buttonHelper != null ? this.buttonHelper.buttonTintList : null;
    }

    public void setSupportButtonTintList(ColorStateList tint) {
        if (this.buttonHelper != null) {
            // Stores the list, sets hasButtonTint and reapplies at once. Passing null still sets
            // the flag.
            this.buttonHelper.buttonTintList = tint;
            this.buttonHelper.hasButtonTint = true;
            this.buttonHelper.applyButtonTint();
        }

    }

    public PorterDuff.Mode getSupportButtonTintMode() {
        return this.buttonHelper != null ? this.buttonHelper.buttonTintMode : null;
    }

    public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
        if (this.buttonHelper != null) {
            // Stores the mode, sets hasButtonTintMode and reapplies at once, in the same way as
            // the tint list.
            this.buttonHelper.buttonTintMode = tintMode;
            this.buttonHelper.hasButtonTintMode = true;
            this.buttonHelper.applyButtonTint();
        }

    }
}
