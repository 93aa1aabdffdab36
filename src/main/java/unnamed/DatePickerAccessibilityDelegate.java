/*
 * Gives the host an accessibility hint that names the input mode to switch to, chosen from the
 * picker's state.
 */
package unnamed;

import android.view.View;

public class DatePickerAccessibilityDelegate extends AccessibilityDelegateBase {

    public final com.google.android.material.datepicker.c picker;

    public DatePickerAccessibilityDelegate(com.google.android.material.datepicker.c picker) {
        this.picker = picker;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        // The default node info is filled first, and the hint is then set on the same node.
        originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        // When k is visible the hint offers calendar input mode, otherwise text input mode.
        info.nodeInfo.setHintText(this.picker.k.getVisibility() == View.VISIBLE ?
                this.picker.getString(R.string.mtrl_picker_toggle_to_calendar_input_mode)
                : picker.getString(R.string.mtrl_picker_toggle_to_text_input_mode));
    }
}
