package unnamed;

import android.app.Activity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The sliding menu of one activity, with its behind (menu) and content views.
 */
public class PlayerHolder {

    public final Activity context;
    public SlidingMenu slidingMenu;
    public View behind;
    public View content;
    public boolean secondary;

    public PlayerHolder(Activity context) {
        this.context = context;
    }
}
