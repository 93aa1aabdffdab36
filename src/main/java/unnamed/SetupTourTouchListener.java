package unnamed;

import android.view.MotionEvent;
import android.view.View;

import de.welnezo.finanzassistent.features.bestsign.BestSignSetupTourActivity;

/**
 * Touches in the BestSign setup tour's animation area: kind 0 (the area over the animation) pages the text
 * pager with the touch scaled to it, kind 1 (the animation pager itself) swallows the touch, so that the
 * animation only follows the text pager.
 */
public final class SetupTourTouchListener implements View.OnTouchListener {
    public final BestSignSetupTourActivity activity;
    public final int kind;

    public SetupTourTouchListener(BestSignSetupTourActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (kind == 0) {
            MotionEvent scaled = activity.scaleEvent(event);
            activity.viewPager.onTouchEvent(scaled);
            scaled.recycle();
        }
        return true;
    }
}
