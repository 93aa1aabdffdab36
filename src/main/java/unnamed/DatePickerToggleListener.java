/*
 * On each click, sets the enabled state of the picker's q member from the result of f.q(), toggles
 * o, passes o to Y, then calls W.
 */
package unnamed;

import android.view.View;

public class DatePickerToggleListener implements View.OnClickListener {

    public final com.google.android.material.datepicker.d picker;

    public DatePickerToggleListener(com.google.android.material.datepicker.d picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.q.setEnabled(picker.f.q());
        picker.o.toggle();
        picker.Y(picker.o);
        picker.W();
    }

}
