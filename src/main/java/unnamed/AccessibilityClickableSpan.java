/*
 * Turns a click on a span into an accessibility action: the owner node performs actionId with this
 * span's id in the arguments bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityNodeInfoCompat owner;
    public final int actionId;

    public AccessibilityClickableSpan(int viewId, AccessibilityNodeInfoCompat accessibilityNodeProviderCompat, int action) {
        actionId = action;
        owner = accessibilityNodeProviderCompat;
        spanId = viewId;
    }

    @Override
    public void onClick(View view) {
        final Bundle arguments = new Bundle();
        // spanId travels under this fixed key, so whatever handles actionId on the node must read
        // the same key.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        owner.performAction(actionId, arguments);
    }
}
