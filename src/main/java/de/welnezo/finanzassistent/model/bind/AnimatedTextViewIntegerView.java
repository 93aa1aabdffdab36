/*
 * Integer counterpart of the animated double binding: new model values are counted toward from the
 * number currently shown over 600 ms. Each frame is rounded to a whole number and rendered with
 * toString, and the end callback writes the exact target. Start, target and difference live in
 * fields shared by onValueInModelChanged and the animator callbacks.
 */
package de.welnezo.finanzassistent.model.bind;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.widget.TextView;

import unnamed.ObjectUtils2;
import unnamed.AmountFormatter;

public class AnimatedTextViewIntegerView extends BindableView<Integer, TextView> implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    public String textForNull;
    public Integer firstFrameValue;
    public Integer finalValue;
    public Integer valueDiff;
    public ValueAnimator animator;

    public AnimatedTextViewIntegerView(TextView view) {
        super(view);
    }

    public AnimatedTextViewIntegerView(TextView view, String textForNull) {
        super(view);
        this.textForNull = textForNull;
    }

    public String formatAmount(Number value) {
        return value.toString();
    }

    @Override
    public Integer getValueForModel() {
        // Parses the shown text without a " €" suffix and truncates the parsed number to an int
        // with intValue.
        return AmountFormatter.parseAmountOrZero(mView.getText().toString().replaceAll(" \u20ac", "")).intValue();
    }

    @Override
    public void onValueInModelChanged(Integer value) {
        // Detaching the listeners before cancelling keeps the old animation's end callback from
        // writing its stale target over the new one.
        if (animator != null) {
            ValueAnimator previous = animator;
            animator = null;
            previous.removeAllListeners();
            previous.removeAllUpdateListeners();
            previous.cancel();
        }
        String stringValue = mView.getText().toString();

        if (TextUtils.isEmpty(stringValue) || textForNull != null && TextUtils.equals(stringValue, textForNull)) {
            firstFrameValue = null;
        } else {
            firstFrameValue = getValueForModel();
        }
        finalValue = value;
        if (ObjectUtils2.isEqual(firstFrameValue, value)) {
            updateView(finalValue);
        } else {
            // A null start or target counts as 0 for the animation; onAnimationEnd still writes
            // the real target, so a null result ends on textForNull.
            firstFrameValue = ObjectUtils2.intOrDefault(firstFrameValue, 0);
            valueDiff = ObjectUtils2.intOrDefault(finalValue, 0) - firstFrameValue;
            animator = ValueAnimator.ofFloat(1f);
            animator.addUpdateListener(this);
            animator.addListener(this);
            animator.setDuration(600);
            animator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: from 3 to 8, valueDiff is 5; at fraction 0.5 the frame value is 5.5, which
        // Math.round turns into 6.
        updateView(Math.round(firstFrameValue + valueDiff * ((Float) animation.getAnimatedValue())));
    }

    public void updateView(Integer value) {
        TextView view = this.mView;
        // formatAmount is only reached with a non-null value.
        String text = value == null ? textForNull : formatAmount(value);
        view.setText(text);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator = null;
        updateView(finalValue);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animator = null;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onUnbinding() {
        super.onUnbinding();
        // end() jumps to the last frame and fires onAnimationEnd, so the view is left showing the
        // final value.
        if (animator != null) {
            animator.end();
        }
    }
}
