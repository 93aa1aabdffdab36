/*
 * Shows a bound Double in a TextView and, when the model changes, counts from the number currently
 * shown to the new one over 600 ms instead of jumping. onValueInModelChanged reads the start back
 * from the view's own text and keeps start, target and difference in fields. A ValueAnimator then
 * drives this object's update and end callbacks, which draw through updateView. The end callback
 * writes the exact target, and unbinding ends a running animation early.
 */
package de.welnezo.finanzassistent.model.bind;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.widget.TextView;

import unnamed.ObjectUtils2;
import unnamed.AmountFormatter;

public class AnimatedTextViewDoubleView extends BindableView<Double, TextView> implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    /**
     * Text shown for a null value; when the view shows exactly this text, it also counts as no
     * value when an animation starts.
     */
    public String textForNull;
    public final boolean isAmount;
    public final boolean withEuroSign;
    public Double firstFrameValue;
    public Double finalValue;
    public Double valueDiff;
    public ValueAnimator animator;

    public AnimatedTextViewDoubleView(TextView view, boolean isAmount, boolean withEuroSign) {
        super(view);
        this.isAmount = isAmount;
        this.withEuroSign = withEuroSign;
    }

    public AnimatedTextViewDoubleView(TextView view, boolean isAmount, boolean withEuroSign, String textForNull) {
        super(view);
        this.isAmount = isAmount;
        this.withEuroSign = withEuroSign;
        this.textForNull = textForNull;
    }

    public String formatAmount(Number value) {
        return withEuroSign ? AmountFormatter.formatEuro(value) : AmountFormatter.formatAmount(value);
    }

    @Override
    public Double getValueForModel() {
        // Parses what the view currently shows after stripping a " €" suffix, so an animation
        // starts from the number on screen, not from the previous model value.
        return AmountFormatter.parseAmountOrZero(mView.getText().toString().replaceAll(" \u20ac", "")).doubleValue();
    }

    @Override
    public void onValueInModelChanged(Double value) {
        // Listeners are detached before cancel so the old animation's cancel and end callbacks
        // cannot reach this object and overwrite the view with the stale target.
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
        // Equal start and target are written at once without animating. Example: the view shows 10
        // and the new value is 20, so valueDiff is 10 and the frame at fraction 0.5 shows 15.
        if (ObjectUtils2.isEqual(firstFrameValue, value)) {
            updateView(finalValue);
        } else {
            // A null start or target is animated as 0; onAnimationEnd then writes the real target.
            firstFrameValue = ObjectUtils2.doubleOrDefault(firstFrameValue, 0D);
            valueDiff = ObjectUtils2.doubleOrDefault(finalValue, 0D) - firstFrameValue;
            // With a single value, the animated value runs from 0 to 1 and scales valueDiff.
            animator = ValueAnimator.ofFloat(1f);
            animator.addUpdateListener(this);
            animator.addListener(this);
            animator.setDuration(600);
            animator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        updateView(firstFrameValue + valueDiff * ((Float) animation.getAnimatedValue()));
    }

    public void updateView(Double value) {
        if (isAmount) {
            TextView view = this.mView;
            String text = value == null && textForNull != null ? textForNull : withEuroSign ? AmountFormatter.formatEuro(value) : AmountFormatter.formatAmount(value);
            view.setText(text);
        } else {
            mView.setText(value == null ? this.textForNull : value.toString());
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator = null;
        // Writing finalValue rather than the last frame leaves the view on the exact target,
        // including textForNull for a null target.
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
        if (animator != null) {
            // end() jumps to the last frame and fires onAnimationEnd, so the final value is shown
            // before the view is released.
            animator.end();
        }
    }
}
