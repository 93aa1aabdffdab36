/*
 * Shows a String model value in a TextView and replaces changed text with a 600 ms cross-fade. The
 * old text is wrapped in a span whose alpha is read from the running animator, and the update
 * callback swaps in the new text past the midpoint, then redraws. Ending or cancelling the fade
 * sets the plain new text. When the view is an EditText, losing focus or an editor action commits
 * its text to the model.
 */
package de.welnezo.finanzassistent.model.bind;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.ObjectUtils2;
import unnamed.ViewUtils2;

public class FadeInOutAnimatedTextViewStringView extends BindableView<String, TextView> implements View.OnFocusChangeListener, TextView.OnEditorActionListener, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, UpdateAppearance {
	public ValueAnimator mAnimator;
	public String mTextToSet;
	/**
	 * One span wraps both the outgoing and the incoming text, so both are drawn with the
	 * animator's current alpha.
	 */
	public Object[] mSpans = new Object[] { new AlphaForegroundColorSpan() };

	public FadeInOutAnimatedTextViewStringView(TextView view) {
		super(view);

		if (view instanceof EditText) {
			mView.setOnFocusChangeListener(this);
			mView.setOnEditorActionListener(this);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			commitValueToModel();
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		commitValueToModel();
		return false;
	}

	@Override
	public void onUnbinding() {
		super.onUnbinding();

		if (mAnimator != null) {
			mAnimator.end();
		}
	}
	
	public void updateView(CharSequence text) {
		mView.setText(text);
	}

	@Override
	public String getValueForModel() {
		return mView.getText().toString();
	}

	@Override
	public void onValueInModelChanged(String value) {
		String oldText = mView.getText().toString();

		if (TextUtils.equals(value, oldText)) {
			return;
		}

		// Null becomes an empty string, so the later length checks and setText calls always get a
		// string.
		mTextToSet = value != null ? value : "";
		
		if (oldText.length() > 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			ObjectUtils2.appendSpans(builder, oldText, mSpans);
			updateView(builder);
		} else {
			updateView(oldText);
		}

		// Listeners are removed before cancel so the old fade's cancel callback does not jump
		// straight to the new text.
		if (mAnimator != null) {
			mAnimator.removeAllListeners();
			mAnimator.removeAllUpdateListeners();
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(1f);
		mAnimator.addUpdateListener(this);
		mAnimator.addListener(this);
		mAnimator.setDuration(600);
		mAnimator.start();
	}

		
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		
		if (value > 0.5f) {
			if (mTextToSet.length() > 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				ObjectUtils2.appendSpans(builder, mTextToSet, mSpans);
				updateView(builder);
			} else {
				updateView(mTextToSet);
			}
		}
		
		mView.invalidate();
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// With the animator cleared, the span stops changing alpha, and plain text replaces the
		// spanned copy.
		mAnimator = null;
		updateView(mTextToSet);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		mAnimator = null;
		updateView(mTextToSet);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	public class AlphaForegroundColorSpan extends CharacterStyle implements UpdateAppearance {

		@Override
		public void updateDrawState(TextPaint tp) {
			if (mAnimator != null) {
				float value = (Float) mAnimator.getAnimatedValue();
				int alpha;
				
				if (value < 0.5f) {
					// Worked values: at 0.25 alpha is 255 - 127 = 128; at 0.5 it is 0; at 0.75 it
					// is 127; at 1 it is 255.
					alpha = 255 - (int) (value * 255 * 2); 
				} else {
					alpha = (int) ((value - 0.5f) * 255 * 2); 
				}

				tp.setColor(ViewUtils2.applyAlpha(tp.getColor(), alpha));
			}
		}
	}
}
