/*
 * Builds and updates the background of a MaterialButton from the style values held in its fields.
 * updateInternalBackground creates a RippleDrawable whose content is an InsetDrawable around a
 * two-layer list: a transparent stroke layer under the tinted, stroked background, with a white
 * shape as the ripple mask. The getters walk that drawable tree to reach those three shapes and
 * return null until it is built. updateShapeAppearance, updateStrokeColors and the elevation step
 * use the getters to change the live drawables in place. updatePadding shifts the button's padding
 * by any change in the vertical insets.
 */
package unnamed;

import com.google.android.material.ripple.RippleUtils;
import androidx.core.view.ViewCompat;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

public class MaterialButtonHelper {

    public  ColorStateList strokeColor;

    public  int strokeWidth;

    public  int insetTop;

    public  int insetRight;

    public  int insetBottom;

    public  int insetLeft;

    public ShapeAppearanceModel shapeAppearanceModel;

    public  PorterDuff.Mode tintMode;

    public  ColorStateList tintList;

    public  int elevation;

    public  ColorStateList rippleColor;

    public  int cornerRadius;

    public boolean stateFlag;

    /**
     * When set, the stroke of the under layer uses a theme color resolved through Logger2ColorAttr
     * instead of transparent.
     */
    public boolean useThemeRipple = false;

    /**
     * While false, updatePadding rebuilds the whole background so new insets take effect; once
     * true, only the padding changes.
     */
    public boolean layoutReady = false;

    public  boolean pendingFlag = false;

    /**
     * Holds the RippleDrawable set as the background, or null until updateInternalBackground runs;
     * every getter indexes into it.
     */
    public  LayerDrawable layerDrawable;

    /**
     * The white shape used as the ripple mask.
     */
    public  Drawable innerDrawable;

    public  final MaterialButton materialButton;

    public MaterialButtonHelper(  MaterialButton materialButton,   ShapeAppearanceModel shapeAppearanceModel) {
        
        this.materialButton = materialButton;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    
    public ShapeAppearanceAware getButtonShape() {
        // A RippleDrawable built with both content and a mask has two layers, so this normally
        // returns layer 1, the white mask shape.
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (layerDrawable.getNumberOfLayers() > 2) {
            return (ShapeAppearanceAware) layerDrawable.getDrawable(2);
        }
        return (ShapeAppearanceAware) layerDrawable.getDrawable(1);
    }

    
    public CollapseListener getBackgroundShape() {
        // Returns the tinted, stroked shape, which is also the one that receives the elevation.
        return getShapeLayer(false);
    }

    // Layer 0 of the inset layer list when surfaceLayer is set, layer 1 otherwise
    public final CollapseListener getShapeLayer(boolean surfaceLayer) {
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (CollapseListener) ((LayerDrawable)
         ((InsetDrawable)
                layerDrawable.getDrawable(0))
                .getDrawable())
                .getDrawable(surfaceLayer ? 0 : 1);
    }

    public final CollapseListener getRippleShape() {
        // Returns the transparent shape under the background, whose stroke is either the theme
        // color or transparent.
        return getShapeLayer(true);
    }

    public void updateShapeAppearance(  ShapeAppearanceModel shapeAppearance) {
        // The model is stored even when no background exists yet, so the next
        // updateInternalBackground uses it; live shapes are updated in place only if present.
        this.shapeAppearanceModel = shapeAppearance;
        if (getBackgroundShape() != null) {
             CollapseListener backgroundShape = getBackgroundShape();
            backgroundShape.state.shapeAppearanceModel = shapeAppearance;
            backgroundShape.invalidateSelf();
        }
        if (getRippleShape() != null) {
             CollapseListener rippleShape = getRippleShape();
            rippleShape.state.shapeAppearanceModel = shapeAppearance;
            rippleShape.invalidateSelf();
        }
        if (getButtonShape() != null) {
            getButtonShape().setShapeAppearanceModel(shapeAppearance);
        }
    }

    public final void updatePadding(int top,  int bottom) {

         View view = materialButton;
         WeakHashMap<View, ViewInfo> map = ViewCompat.viewInfos;

        int paddingStart = view.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        // The old insets are captured before being replaced, so the padding moves only by the
        // difference.
        int currentInsetTop = insetTop;
        int currentInsetBottom = insetBottom;
        insetBottom = bottom;
        insetTop = top;
        if (!layoutReady) {
            updateInternalBackground();
        }
        // For example, with paddingTop 20, old insetTop 6 and new top 10, the new top padding is
        // 20 + 10 - 6 = 24; start and end padding are kept.
        materialButton.setPaddingRelative(
                paddingStart,
                paddingTop + top - currentInsetTop,
                paddingEnd,
                paddingBottom + bottom - currentInsetBottom);
    }

    public final void updateInternalBackground() {
        MaterialButton materialButton = this.materialButton;
         // All three shapes are built from the current shapeAppearanceModel, so they share one
         // outline.
         CollapseListener bg = new CollapseListener(
                shapeAppearanceModel);
        bg.initializeElevationOverlay(materialButton.getContext());
        bg.setTintList(tintList);
        // A null tintMode is not passed to the shape.
        if (tintMode != null) {
            bg.setTintMode(tintMode);
        }

        bg.setStroke(strokeWidth, strokeColor);

         CollapseListener maskBackground = new CollapseListener(shapeAppearanceModel);
        maskBackground.setTint(Color.TRANSPARENT);

        // Uses the same stroke width as the background, with the color chosen by useThemeRipple.
        maskBackground.setStrokeColor(
                strokeWidth, useThemeRipple ? Logger2ColorAttr.resolveColor(materialButton, 2130968794) : Color.TRANSPARENT);

         CollapseListener selectableBackground = new CollapseListener(
                 shapeAppearanceModel);

        innerDrawable = selectableBackground;
        selectableBackground.setTint(Color.WHITE);


         ColorStateList rippleColor = RippleUtils.sanitizeRippleColor(this.rippleColor);

         LayerDrawable layerDrawable =
                 new LayerDrawable(
                         new Drawable[]{
                                 maskBackground, bg
                         });

        // The insets are fixed inside the InsetDrawable here, which is why an inset change needs
        // this method to run again.
        materialButton.setInternalBackground(
                this.layerDrawable = new RippleDrawable(
                        rippleColor,
                        new InsetDrawable(
                                layerDrawable,
                                insetLeft,
                                insetTop,
                                insetRight,
                                insetBottom),
                        innerDrawable));
        // Elevation is set only after the new tree is stored in layerDrawable, because
        // getBackgroundShape reads it from there.
        CollapseListener background = getBackgroundShape();
        if (background != null) {
            background.setElevation(elevation);
        }
    }

     public final void updateStrokeColors() {
         CollapseListener backgroundShape = getBackgroundShape();
         CollapseListener rippleShape = getRippleShape();
        // Does nothing before the background is built. The under layer's stroke follows the same
        // width and useThemeRipple rule as in updateInternalBackground.
        if (backgroundShape != null) {
            backgroundShape.setStroke(strokeWidth, strokeColor);
            if (rippleShape != null) {
                rippleShape.setStrokeColor(strokeWidth, useThemeRipple ? Logger2ColorAttr.resolveColor(materialButton, 2130968794) : Color.TRANSPARENT);
            }
        }
    }

}
