package unnamed;

/** Strategies that compute the scale factor and sample size mode for decoding an image at a requested size. */
public abstract class ScalingStrategy {
  /** If {@code true}, exact ratios are used instead of powers of two. */
  public static final boolean useNewStrategy;

  /** Scales the image to fit inside the requested size. */
  public static final ScalingStrategy fit;

  /** Like {@link #fit}, but never scales the image up. */
  public static final ScalingStrategy quality;

  /** Scales the image so that it fills the requested size. */
  public static final ScalingStrategy fillFit;

  /** Does not do any scaling. */
  public static final ScalingStrategy none;

  /** The strategy used by default. */
  public static final ScalingStrategy defaultStrategy;
  /**
   * Loads that set no value for this option use defaultStrategy (fillFit).
   */
  public static final com.bumptech.glide.load.Option<ScalingStrategy> strategyKey;

  static {
    new PowerOfTwoMinRatio();
    new PowerOfTwoAtLeast();
    fit = new FitStrategy();
    quality = new QualityStrategy();
    fillFit = new FillStrategy();
    none = new NoneStrategy();
    defaultStrategy = fillFit;
    strategyKey = com.bumptech.glide.load.Option.memory(
            "com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy", defaultStrategy);
    useNewStrategy = true;
  }

  public static class FillStrategy extends ScalingStrategy {
    @Override
    public float computeScale(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
      // Takes the larger ratio so both sides reach at least the request. For example, a 200x100
      // source into 100x100 gives max(0.5, 1.0) = 1.0, which yields 200x100.
      return Math.max((float) requestedWidth / sourceWidth, (float) requestedHeight / sourceHeight);
    }

    @Override
    public int computeSampleSize(int sourceWidth,int sourceHeight,int requestedWidth,int requestedHeight) {
      return 2;
    }
  }

  public static class FitStrategy extends ScalingStrategy {
    @Override
    public float computeScale(int sourceWidth,int sourceHeight,int requestedWidth,int requestedHeight) {
      if (useNewStrategy) {
        // Takes the smaller ratio so the whole image fits. For example, a 200x100 source into
        // 100x100 gives 0.5, which yields 100x50.
        return Math.min(
                (float) requestedWidth / sourceWidth, (float) requestedHeight / sourceHeight);
      } else {
        // Integer division, so a requested size of 0 throws ArithmeticException. For example,
        // 1000x500 into 300x300 gives factors 3 and 1, so the factor is 3 and the scale is 1/2.
        final int integerFactor =
                sourceWidth / requestedWidth >= sourceHeight / requestedHeight
                        ? sourceWidth / requestedWidth
                        : sourceHeight / requestedHeight;
        // Largest power of two not above the factor; no scaling when the source is smaller.
        return integerFactor != 0 ? 1.0f / Integer.highestOneBit(integerFactor) : 1.0f;
      }
    }

    @Override
    public int computeSampleSize(
            int sourceWidth,
            int sourceHeight,
            int requestedWidth,
            int requestedHeight) {
      return useNewStrategy ? 2 : 1;
    }

  }

  public static class PowerOfTwoAtLeast extends ScalingStrategy {
    @Override
    public float computeScale(int sourceWidth,int sourceHeight,int requestedWidth,int requestedHeight) {
      // Rounds the larger ratio up, then up to a power of two. For example, 1000x500 into 300x300
      // gives ratios 3.33 and 1.67, which round to 4, so the scale is 0.25. A factor of 3 also
      // becomes 4.
      final int maxIntegerFactor =
              (int)
                      Math.ceil(
                              Math.max(
                                      (float) sourceHeight / requestedHeight,
                                      (float) sourceWidth / requestedWidth));
      // A zero-sized source gives a factor of 0. Clamping to 1 avoids dividing by zero.
      final int lesserOrEqualSampleSize = Math.max(1, Integer.highestOneBit(maxIntegerFactor));
      final int greaterOrEqualSampleSize =
              lesserOrEqualSampleSize < maxIntegerFactor
                      ? lesserOrEqualSampleSize << 1
                      : lesserOrEqualSampleSize;
      return 1f / greaterOrEqualSampleSize;
    }

    @Override
    public int computeSampleSize(int sourceWidth,int sourceHeight,int requestedWidth,int requestedHeight) {
      return 1;
    }
  }

  public static class PowerOfTwoMinRatio extends ScalingStrategy {
    @Override
    public float computeScale(int sourceWidth,int sourceHeight,int requestedWidth,int requestedHeight) {
      // The factor is 0 when the source is smaller than the request on either side, and that
      // returns 1 (no scaling).
      final int minIntegerFactor = Math.min(sourceHeight / requestedHeight, sourceWidth / requestedWidth);
      return minIntegerFactor != 0 ? 1f / Integer.highestOneBit(minIntegerFactor) : 1f;
    }

    @Override
    public int computeSampleSize(int sourceWidth,int sourceHeight,int requestedWidth,int requestedHeight) {
      return 2;
    }
  }

  public static class NoneStrategy extends ScalingStrategy {
    @Override
    public float computeScale(int sourceWidth,int sourceHeight,int requestedWidth,int requestedHeight) {
      return 1f;
    }

    @Override
    public int computeSampleSize(int sourceWidth,int sourceHeight,int requestedWidth,int requestedHeight) {
      return 2;
    }
  }

  public static class QualityStrategy extends ScalingStrategy {
    @Override
    public float computeScale(int sourceWidth,int sourceHeight,int requestedWidth,int requestedHeight) {
      // Caps fit's result at 1, so a small source is never enlarged.
      return Math.min(1f, fit.computeScale(sourceWidth, sourceHeight, requestedWidth, requestedHeight));
    }

    @Override
    public int computeSampleSize(int sourceWidth,int sourceHeight,int requestedWidth,int requestedHeight) {
      // Exact float comparison: only a scale of exactly 1.0 counts as unscaled.
      final boolean noScaling = computeScale(sourceWidth, sourceHeight, requestedWidth, requestedHeight) == 1.0f;
      if (!noScaling) {
        return useNewStrategy ? 2 : 1;
      } else {
        return 2;
      }
    }
  }

  /** Returns the scaling factor to use. */
  public abstract float computeScale(
          int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);

  /** Returns the sample size mode (1 or 2) used together with {@link #computeScale(int, int, int, int)}. */
  public abstract int computeSampleSize(
          int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);
}
