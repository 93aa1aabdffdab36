/*
 * Interface with two operations: adding a child KeyPath at an index under a parent, and binding a
 * value to a Lottie value callback.
 */
package unnamed;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

public interface ListenerBinder2 {

    void addChild(KeyPath parent, int index, List<KeyPath> children, KeyPath child);

    <T> void bind(T value, LottieValueCallback<T> callback);
}
