package unnamed;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class LegacyView extends android.view.View {

  public LegacyView(Context context) {
    // Delegates with null attributes, so the view receives no XML attributes.
    this(context, null);
  }

  public LegacyView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
