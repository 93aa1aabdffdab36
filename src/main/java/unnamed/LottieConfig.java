/*
 * Holds an enabled flag and a mutable string attribute map; every constructor ignores its argument
 * and sets enabled to true.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;
import java.util.Map;

public class LottieConfig {
    public boolean enabled;

    public final Map<String, String> attributes = new HashMap<>();

    public LottieConfig(ChartData params) {
        this.enabled = true;
    }

    public LottieConfig(LottieAnimationView animationView) {
        this.enabled = true;
    }

    public LottieConfig() {
        this.enabled = true;
    }
}
