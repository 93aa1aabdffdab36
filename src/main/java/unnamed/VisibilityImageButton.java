/*
 * Image button that remembers the last visibility requested through setVisibility, separately from
 * the visibility actually applied. applyVisibility changes the real visibility and records it only
 * when setUser is true, so internal code can show or hide the button without overwriting the
 * requested value.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class VisibilityImageButton extends ImageButton {
    public int userSetVisibility;

    public VisibilityImageButton(Context context) {
        this(context, null);
    }

    public VisibilityImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public VisibilityImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts from whatever visibility the superclass constructor applied, for example from XML
        // attributes.
        userSetVisibility = getVisibility();
    }

    public final void applyVisibility(int visibility, boolean setUser) {
        // Calls super directly, because the override would always record the value.
        super.setVisibility(visibility);
        if (setUser) {
            userSetVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userSetVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        userSetVisibility = visibility;
    }
}
