/*
 * Callback interface that receives the view an event happened on.
 */
package unnamed;

import android.view.View;

public interface OnViewEventListener {
    void onViewEvent(View v);
}
