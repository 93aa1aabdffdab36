/*
 * Keyframe animation without keyframes whose value comes only from a LottieValueCallback wrapped
 * around one fixed value. interpolate and getValue both ask the callback, passing that value as
 * both start and end and the current progress in all three progress slots.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.Collections;

public class ValueAnimation<K, A> extends ItemSourceResult<K, A> {
    public final A value;

    public ValueAnimation(LottieValueCallback<A> valueCallback) {
        // Leaves the fixed value null, so the callback gets null as both the start and the end
        // value.
        this(valueCallback, null);
    }

    @Override
    public A interpolate(Keyframe<K> keyframe, float keyframeProgress) {
        return getValue();
    }

    @Override
    public A getValue() {
        LottieValueCallback<A> callback = this.valueCallback;
        A value = this.value;
        float progress = this.progress;
        return callback.getValueInternal(0.0f, 0.0f, value, value, progress, progress, progress);
    }

    @Override
    public void setProgress(float val) {
        this.progress = val;
    }

    @Override
    public float getEndProgress() {
        return 1.0f;
    }

    public ValueAnimation(LottieValueCallback<A> valueCallback, A value) {
        super(Collections.emptyList());
        new LottieFrameInfo<>();
        this.valueCallback = valueCallback;
        this.value = value;
    }

    @Override
    public void notifyListeners() {
        // Without a callback getValue has nothing to ask, so listeners are left untouched.
        if (this.valueCallback != null) {
            super.notifyListeners();
        }
    }

}
