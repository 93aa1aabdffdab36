/*
 * Handles the dropdown closing: marks the delegate's popup as dirty, records the time of dismissal
 * and unchecks the end icon.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

public class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final com.google.android.material.textfield.DropdownMenuEndIconDelegate owner;

    public DropdownDismissListener(com.google.android.material.textfield.DropdownMenuEndIconDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.dropdownPopupDirty = true;
        // Wall-clock milliseconds at the moment of dismissal.
        owner.dropdownPopupActivatedAt = System.currentTimeMillis();
        com.google.android.material.textfield.DropdownMenuEndIconDelegate.setEndIconChecked(owner, false);
    }
}
