package de.welnezo.finanzassistent.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.MotionEvent;

import de.welnezo.finanzassistent.R;

/**
 * A pager whose layout sets swipeAllowed to false ignores drags; without the attribute it takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerExTest {

    @Test
    public void layoutAttributeLocksSwiping() {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);

        ViewPagerEx locked = new ViewPagerEx(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.swipeAllowed, "false").build());
        assertFalse(locked.onInterceptTouchEvent(down));
        assertFalse(locked.onTouchEvent(down));

        ViewPagerEx open = new ViewPagerEx(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        assertTrue(open.swipeAllowed);
    }
}
