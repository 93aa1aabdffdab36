/*
 * Abstract source of an android Path built from two values and two scale factors; both
 * constructors do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

public abstract class PathProvider {
    public PathProvider() {
    }

    public PathProvider(Context context, AttributeSet attrs) {
    }

    public abstract Path createPath(float startValue, float endValue, float scaleX, float scaleY);
}
