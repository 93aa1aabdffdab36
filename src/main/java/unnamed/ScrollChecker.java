/*
 * Fling check that returns true only while the view's scrollY is at most 0, meaning it sits at the
 * top.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

public class ScrollChecker implements OnFlingListener {
    public static final Class[] supportedViewClasses = new Class[]{WebView.class};

    @Override
    public boolean onFling(View view, float velocityX, float velocityY) {
        return view.getScrollY() <= 0;
    }
}
