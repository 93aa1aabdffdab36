/*
 * Contract for objects whose ShapeAppearanceModel can be set from outside.
 */
package unnamed;

public interface ShapeAppearanceAware {
  void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel);
}
