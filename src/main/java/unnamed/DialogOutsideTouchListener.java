/*
 * Touch listener for a dialog window. Touches inside the content bounds, shifted by the given
 * offset, are left to normal handling. Touches outside them are forwarded to the dialog as a copy
 * of the event, and a lift becomes ACTION_OUTSIDE.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Listener for closing the dialog on touches outside its content bounds
 */
public class DialogOutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;

    public DialogOutsideTouchListener(Dialog dialog, Rect outside) {
        this.dialog = dialog;
        // Only the left and top of the outside rect are kept. They shift the content bounds in
        // onTouch.
        left = outside.left;
        top = outside.top;
        final ViewConfiguration configuration = ViewConfiguration.get(dialog.getContext());
        final int slop = configuration.getScaledWindowTouchSlop();

    }


    public boolean onTouch(View view, MotionEvent motionEvent) {
        final View container = view.findViewById(android.R.id.content);
        // These are the content bounds offset by left and top. For example, content at (0,0) sized
        // 300×200 with left 16 and top 40 spans (16,40) to (316,240).
        final RectF right = new RectF(
                container.getLeft() + left,
                container.getTop() + top,
                container.getLeft() + container.getWidth() + left,
                container.getTop() + container.getHeight() + top
        );
        if (right.contains(motionEvent.getX(), motionEvent.getY())) {
            // Returning false lets touches inside the content go on to normal dispatch.
            return false;
        } else {
            // The copy is changed so the incoming event stays as it was. Only ACTION_UP becomes
            // ACTION_OUTSIDE; other actions pass through unchanged.
            final MotionEvent clone = MotionEvent.obtain(motionEvent);
            int action = motionEvent.getAction();

            if (action == MotionEvent.ACTION_UP) {
                clone.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            view.performClick();
            return dialog.onTouchEvent(clone);
        }
    }

}
