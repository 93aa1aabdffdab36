/*
 * Spinner adapter whose drop-down views can be given, and report, a separate theme.
 */
package unnamed;

import android.content.res.Resources;
import android.widget.SpinnerAdapter;

public interface ThemedSpinnerAdapter extends SpinnerAdapter {
    void setDropDownViewTheme(Resources.Theme theme);
    Resources.Theme getDropDownViewTheme();

}
