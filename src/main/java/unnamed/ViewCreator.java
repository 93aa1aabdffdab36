package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Creates the view for a layout tag, or returns null to leave it to the inflater.
 */
public interface ViewCreator extends ViewFactory {
    View createView(View parent, String name, Context context, AttributeSet attrs);
}
