/*
 * Click handler that reads the picker's f value and calls X with 1 when f is 2 and with 2 when f
 * is 1; any other value does nothing.
 */
package unnamed;

import android.view.View;

public class ModeToggleListener implements View.OnClickListener {
    public final com.google.android.material.datepicker.c picker;

    public ModeToggleListener(com.google.android.material.datepicker.c picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        com.google.android.material.datepicker.c picker = this.picker;
        if (picker.f == 2) {
            picker.X(1);
        } else if (picker.f == 1) {
            picker.X(2);
        }
    }
}
