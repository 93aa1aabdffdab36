package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Creates a layout's views through the activity's AppCompat delegate, so framework tags become AppCompat widgets.
 */
public class DelegateViewCreator implements ViewCreator {

    public final AppCompatDelegate delegate;

    public DelegateViewCreator(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        return delegate.createView(parent, name, context, attrs);
    }
}
