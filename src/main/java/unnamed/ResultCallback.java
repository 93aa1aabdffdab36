package unnamed;

import com.airbnb.lottie.LottieComposition;

public interface ResultCallback {
  /**
   * Single callback receiving a LottieComposition value.
   */
  void onResult(LottieComposition composition);
}
