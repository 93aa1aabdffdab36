/*
 * Reads tint-related colour state for a TextView it holds only weakly, so the helper never keeps
 * the view alive.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import java.lang.ref.WeakReference;

public class TintHelper {

    public final WeakReference<TextView> viewRef;

    public ColorStateList backgroundTint;
    public ColorStateList textColors;

    public TintHelper(TextView view) {
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Does nothing when the view has been collected or no attribute set is given, leaving the
     * stored colours unchanged.
     */
    public void loadFromAttributes(AttributeSet attributeSet) {

        TextView view = viewRef.get();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (attributeSet != null) {
            // Uses the editTextStyle attribute as the default style.
            final TypedArray typedArray = context.obtainStyledAttributes(
                    attributeSet, ConfigProvider.backgroundTintAttrs, R.attr.editTextStyle, 0);

            // Both values come from the view's current state.
            backgroundTint = view.getBackgroundTintList();
            textColors = view.getTextColors();

            // The typed array must be recycled once and not used after this.
            typedArray.recycle();
        }
    }
}
