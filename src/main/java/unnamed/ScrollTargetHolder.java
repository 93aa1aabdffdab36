/*
 * Plain holder for a top view and a bottom view, both public and initially null.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ScrollTargetHolder implements NestedScrollView.b {
    public View bottomView;
    public View topView;
}
