/*
 * Enlarges a child view's touch target by installing a TouchDelegate on its parent. The delegate
 * covers the child's hit rectangle grown by a padding on every side.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ExpandTouchAreaRunnable implements Runnable
{
    public final View view;
    public final float extraPadding;
    public final View parentView;
        
    public ExpandTouchAreaRunnable(final View view, final float padding, final View parentView) {
        super();
        this.view = view;
        this.extraPadding = padding;
        this.parentView = parentView;
    }
        
    @Override
    public void run() {
        final Rect rect = new Rect();
        view.getHitRect(rect);
        // The compound assignments narrow the float results back to int by truncating. Example
        // with padding 4.5: top 10 becomes 5 and bottom 50 becomes 54.
        rect.top -= extraPadding;
        rect.bottom += extraPadding;
        rect.left -= extraPadding;
        rect.right += extraPadding;
        parentView.setTouchDelegate(new TouchDelegate(rect, view));
    }
}
