/*
 * Popup that can be shown, checked, dismissed, and that exposes its ListView.
 */
package unnamed;

import android.widget.ListView;

public interface PopupListView {

  void show();

  boolean isShowing();

  void dismiss();

  ListView getListView();
}
