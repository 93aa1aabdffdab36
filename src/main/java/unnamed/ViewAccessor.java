/*
 * Abstract lookup of a view by id, plus a check of whether a view is present.
 */
package unnamed;

import android.view.View;

public abstract class ViewAccessor {
    public abstract View findView(int id);

    public abstract boolean hasView();
}
