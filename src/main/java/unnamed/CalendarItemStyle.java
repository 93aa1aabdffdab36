/*
 * Immutable look of a calendar item: text, background and stroke colours, stroke width, shape and
 * insets. create reads these from a style resource, and apply turns them into a text view's text
 * colour and an inset ripple background.
 */
package unnamed;

import android.content.Context;
import com.google.android.material.resources.MaterialResources;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.TextView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class CalendarItemStyle {

  public final ColorStateList textColor;
  public final ColorStateList backgroundColor;
  public final ColorStateList strokeColor;
  public final int strokeWidth;

  public final Rect insets;

  public final ShapeAppearanceModel shapeAppearance;

  public CalendarItemStyle(
      ColorStateList backgroundColor,
      ColorStateList textColor,
      ColorStateList strokeColor,
      int strokeWidth,
      ShapeAppearanceModel shapeAppearance,
      Rect insets) {
    // Each inset side goes through checkNonNegative before any field is assigned.
    ContinuationHelper.checkNonNegative(insets.left);
    ContinuationHelper.checkNonNegative(insets.top);
    ContinuationHelper.checkNonNegative(insets.right);
    ContinuationHelper.checkNonNegative(insets.bottom);
    this.insets = insets;
    this.textColor = textColor;
    this.backgroundColor = backgroundColor;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    this.shapeAppearance = shapeAppearance;
  }

  /**
   * Requires a non-zero style resource; zero throws IllegalArgumentException before any attributes
   * are read.
   */
  public static CalendarItemStyle create(Context context, int styleResId) {
      boolean hasStyle = styleResId != 0;
      if (!hasStyle) {
          throw new IllegalArgumentException(
                  "Cannot create a CalendarItemStyle with a styleResId of 0");
      } else {
          TypedArray a =
                  context.obtainStyledAttributes(
                          styleResId, StyleableIds.attrsRange);
          // The indexes are positions in StyleableIds.attrsRange, not in the Rect: 0 is left, 1
          // right, 2 top, 3 bottom. Reordering that array silently swaps these values.
          int insetLeft = a.getDimensionPixelOffset(0, 0);
          int insetTop = a.getDimensionPixelOffset(2, 0);
          int insetRight = a.getDimensionPixelOffset(1, 0);
          int insetBottom = a.getDimensionPixelOffset(3, 0);
          Rect insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);
          // The remaining positions are 4 background, 5 shape appearance, 6 shape overlay, 7
          // stroke colour, 8 stroke width and 9 text colour.
          ColorStateList backgroundColor = MaterialResources.getColorStateList(context, a, 4);
          ColorStateList textColor = MaterialResources.getColorStateList(context, a, 9);
          ColorStateList strokeColor = MaterialResources.getColorStateList(context, a, 7);
          int strokeWidth = a.getDimensionPixelSize(8, 0);
          int shapeAppearanceResId = a.getResourceId(5, 0);
          int shapeAppearanceOverlayResId = a.getResourceId(6, 0);
          // Both resource ids default to 0 when the style does not set them, and the builder
          // receives them as given.
          ShapeAppearanceModel shapeAppearanceModel =
                  ShapeAppearanceModel
                          .builder(context, shapeAppearanceResId, shapeAppearanceOverlayResId)
                          .build();
          // Recycling must follow the last read of the TypedArray; reading after this is not
          // allowed.
          a.recycle();
          return new CalendarItemStyle(
                  backgroundColor, textColor, strokeColor, strokeWidth, shapeAppearanceModel, insets);
      }
  }

  /**
   * Builds a fresh background and mask on each call, so drawables are never shared between text
   * views. textColor must not be null here, because the ripple colour is derived from it.
   */
  public void apply(TextView textView) {
    MaterialShapeDrawable background = new MaterialShapeDrawable();
    MaterialShapeDrawable rippleMask = new MaterialShapeDrawable();
    background.setShapeAppearanceModel(shapeAppearance);
    rippleMask.setShapeAppearanceModel(shapeAppearance);
    background.setFillColor(backgroundColor);
    background.setStroke(strokeWidth, strokeColor);
    textView.setTextColor(textColor);
    // The ripple uses the text colour at alpha 30 of 255, about 12 percent, and the mask has the
    // same shape, so the ripple stays inside the item's outline.
    RippleDrawable rippleDrawable =
        new RippleDrawable(textColor.withAlpha(30), background, rippleMask);
    // The insets wrap the whole ripple, so both the fill and the touch feedback are drawn inside
    // them.
    InsetDrawable insetDrawable =
        new InsetDrawable(rippleDrawable, insets.left, insets.top, insets.right, insets.bottom);
    textView.setBackground(insetDrawable);
  }
}
