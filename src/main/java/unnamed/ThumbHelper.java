package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.fenbevex.bestsignswtoken.R;

/**
 * Keeps the tick mark drawable of a SeekBar (attribute tickMark, tinted by tickMarkTint) and draws
 * it once per step across the bar.
 */
public class ThumbHelper {

    public final SeekBar view;
    public Drawable drawable;

    public ThumbHelper(SeekBar view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray = view.getContext().obtainStyledAttributes(
                attributeSet, R.styleable.AppCompatSeekBar, defStyleAttr, 0);
        Drawable thumb = typedArray.getDrawable(R.styleable.AppCompatSeekBar_android_thumb);
        if (thumb != null) {
            view.setThumb(thumb);
        }
        drawable = typedArray.getDrawable(R.styleable.AppCompatSeekBar_tickMark);
        if (drawable != null) {
            ColorStateList tint = typedArray.getColorStateList(R.styleable.AppCompatSeekBar_tickMarkTint);
            drawable = drawable.mutate();
            if (tint != null) {
                drawable.setTintList(tint);
            }
            drawable.setCallback(view);
            if (drawable.isStateful()) {
                drawable.setState(view.getDrawableState());
            }
        }
        typedArray.recycle();
        view.invalidate();
    }

    /** Draws the tick mark at every step from min to max, centred on the bar. */
    public void draw(Canvas canvas) {
        int steps = view.getMax() - view.getMin();
        if (drawable == null || steps <= 1) {
            return;
        }
        int halfWidth = Math.max(drawable.getIntrinsicWidth() / 2, 1);
        int halfHeight = Math.max(drawable.getIntrinsicHeight() / 2, 1);
        drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
        float spacing = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / (float) steps;
        int saveCount = canvas.save();
        canvas.translate(view.getPaddingLeft(), view.getHeight() / 2f);
        for (int i = 0; i <= steps; i++) {
            drawable.draw(canvas);
            canvas.translate(spacing, 0);
        }
        canvas.restoreToCount(saveCount);
    }
}
