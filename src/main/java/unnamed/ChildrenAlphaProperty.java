/*
 * Lets animators drive one alpha value across a view group's direct children, and keeps the last
 * value in a tag on the group.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import com.fenbevex.bestsignswtoken.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
  public static final Property<ViewGroup, Float> childrenAlpha =
      new ChildrenAlphaProperty("childrenAlpha");

  public ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup object) {
    Float value = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
    // When no tag has been set yet, the group reports fully opaque, 1.0.
    if (value != null) {
      return value;
    }
    return Float.valueOf(1.0F);
  }

  @Override
  public void set(ViewGroup object, Float value) {
    float alpha = value;
    object.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
    // Only children present at this call are changed; children added later keep their own alpha.
    for (int i = 0; i < object.getChildCount(); i++) {
      object.getChildAt(i).setAlpha(alpha);
    }
  }
}
