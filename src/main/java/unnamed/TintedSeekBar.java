/*
 * SeekBar that forwards an extra drawable to a ThumbHelper. The constructors chain to the
 * three-argument one, which calls ThemeUtils2.checkAppCompatTheme, creates the helper and loads
 * its attributes. After that, state changes, state jumps and drawing are forwarded to the helper's
 * drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.fenbevex.bestsignswtoken.R;

public class TintedSeekBar extends SeekBar {

	public final ThumbHelper thumbHelper;

	public TintedSeekBar(Context context) {
		this(context, null);
	}

	public TintedSeekBar(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, R.attr.seekBarStyle);
	}

	public TintedSeekBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		ThemeUtils2.checkAppCompatTheme(this, this.getContext());
		this.thumbHelper = new ThumbHelper(this);
		this.thumbHelper.loadFromAttributes(attributeSet, defStyleAttr);
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		ThumbHelper tool = this.thumbHelper;
		Drawable thumb = tool.drawable;
		// setState returns true only when the drawable's state actually changed, so the view
		// invalidates it only then.
		if (thumb != null && thumb.isStateful() && thumb.setState(tool.view.getDrawableState())) {
			tool.view.invalidateDrawable(thumb);
		}

	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		Drawable thumb = this.thumbHelper.drawable;
		if (thumb != null) {
			thumb.jumpToCurrentState();
		}

	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The helper draws after the standard bar, on the same canvas.
		this.thumbHelper.draw(canvas);
	}
}
