package unnamed;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A running keyframe animation: keeps the progress, finds the keyframe it falls in and lets the
 * subclass interpolate within it. Listeners hear of every progress change.
 */
public abstract class ItemSourceResult<K, A> {
    public interface Listener {
        void onValueChanged();
    }

    public interface AnimationListener extends Listener {
    }

    public final List<Listener> listeners = new ArrayList<>();
    public final List<? extends Keyframe<K>> keyframes;
    public float progress;
    public LottieValueCallback<A> valueCallback;

    public ItemSourceResult(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract A interpolate(Keyframe<K> keyframe, float keyframeProgress);

    public void setProgress(float progress) {
        if (progress < getStartProgress()) {
            progress = getStartProgress();
        } else if (progress > getEndProgress()) {
            progress = getEndProgress();
        }
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        notifyListeners();
    }

    public void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    public float getProgress() {
        return progress;
    }

    public Keyframe<K> getCurrentKeyframe() {
        Keyframe<K> keyframe = keyframes.get(keyframes.size() - 1);
        for (int i = 0; i < keyframes.size(); i++) {
            Keyframe<K> candidate = keyframes.get(i);
            if (progress < candidate.getEndProgress()) {
                return candidate;
            }
        }
        return keyframe;
    }

    /** Progress within the current keyframe, 0 to 1, before its interpolator. */
    public float getLinearCurrentKeyframeProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe.isStatic()) {
            return 0f;
        }
        float start = keyframe.getStartProgress();
        return (progress - start) / (keyframe.getEndProgress() - start);
    }

    public float getInterpolatedCurrentKeyframeProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe.interpolator == null) {
            return getLinearCurrentKeyframeProgress();
        }
        return keyframe.interpolator.getInterpolation(getLinearCurrentKeyframeProgress());
    }

    public float getStartProgress() {
        return keyframes.isEmpty() ? 0f : keyframes.get(0).getStartProgress();
    }

    public float getEndProgress() {
        return keyframes.isEmpty() ? 1f : keyframes.get(keyframes.size() - 1).getEndProgress();
    }

    public A getValue() {
        return interpolate(getCurrentKeyframe(), getInterpolatedCurrentKeyframeProgress());
    }
}
