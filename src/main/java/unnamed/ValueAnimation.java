package unnamed;

import java.util.Collections;

/**
 * An animation without keyframes that always hands its single value to the callback. The keyframe
 * and fraction arguments are ignored.
 */
public class ValueAnimation<K, A> extends ItemSourceResult<K, A> {
    public final A value;

    public ValueAnimation(ValueCallback2<A> valueCallback) {
        this(valueCallback, null);
    }

    @Override
    public A getValue(AnimationKeyframe<K> keyframe, float f) {
        return getValue();
    }

    @Override
    public A getValue() {
        ValueCallback2<A> valueCallback2 = this.valueCallback;
        A value = this.value;
        float f = this.progress;
        // Start and end are both the fixed value, and the current progress fills all three
        // progress slots.
        return valueCallback2.getValue(0.0f, 0.0f, value, value, f, f, f);
    }

    @Override
    public void setProgress(float val) {
        this.progress = val;
    }

    @Override
    public float getEndProgress() {
        return 1.0f;
    }

    public ValueAnimation(ValueCallback2<A> valueCallback2, A value) {
        super(Collections.emptyList());
        new FrameInfo<>();
        this.valueCallback = valueCallback2;
        this.value = value;
    }

    @Override
    public void notifyListeners() {
        // Listeners are notified only while a callback is set.
        if (this.valueCallback != null) {
            super.notifyListeners();
        }
    }

}
