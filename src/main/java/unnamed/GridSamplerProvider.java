package unnamed;

import com.google.zxing.common.GridSampler;

/**
 * Holds the grid sampler that the QR reader samples its images with.
 */
public class GridSamplerProvider {
    public static final GridSampler gridSampler = GridSampler.getInstance();
}
