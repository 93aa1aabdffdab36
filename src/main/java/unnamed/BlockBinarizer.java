/*
 * Turns a luminance image into a black-and-white BitMatrix with a local threshold per 8×8 block.
 * getBlackMatrix splits the image into blocks. calculateBlackPoints then derives one black point
 * per block from its sum, minimum and maximum. calculateThresholdForBlock averages a 5×5 grid of
 * those points around each block, and thresholdBlock sets every pixel at or below that average.
 * The result is cached in matrix; images under 40 pixels in either dimension take the superclass
 * result instead.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.GlobalHistogramBinarizer;

public final class BlockBinarizer extends GlobalHistogramBinarizer {

    private static final int BLOCK_SIZE_POWER = 3;
    /**
     * BLOCK_SIZE must equal 1 << BLOCK_SIZE_POWER and BLOCK_SIZE_MASK must be BLOCK_SIZE - 1, or
     * the shifts and masks below disagree.
     */
    private static final int BLOCK_SIZE = 8;
    private static final int BLOCK_SIZE_MASK = 7;
    /**
     * This minimum also makes the 5×5 window fit: 40 >> 3 = 5 blocks, so cap's range 2..subWidth-3
     * is at least 2..2.
     */
    private static final int MINIMUM_DIMENSION = 40;
    /**
     * A block whose max - min is at most this value is treated as low contrast.
     */
    private static final int MIN_DYNAMIC_RANGE = 24;

    public BitMatrix matrix;

    public BlockBinarizer(LuminanceSource source) {
        super(source);
    }

    // Calculates the final BitMatrix once for all requests.
    @Override
	public BitMatrix getBlackMatrix() throws NotFoundException
	{
        // Once computed, the same BitMatrix is returned on every later call.
        if (matrix != null) {
            return matrix;
        }
        LuminanceSource source = getLuminanceSource();
        int width = source.getWidth();
        int height = source.getHeight();
        if (width >= MINIMUM_DIMENSION && height >= MINIMUM_DIMENSION) {
            byte[] pixels = source.getMatrix();
            int subWidth = width >> BLOCK_SIZE_POWER;
            // Rounds up so a partial block still gets a column; width 45 gives 5 + 1 = 6.
            if ((width & BLOCK_SIZE_MASK) != 0) {
                subWidth++;
            }
            int subHeight = height >> BLOCK_SIZE_POWER;
            if ((height & BLOCK_SIZE_MASK) != 0) {
                subHeight++;
            }
            int[][] blackPoints = calculateBlackPoints(pixels, subWidth, subHeight, width, height);

            BitMatrix newMatrix = new BitMatrix(width, height);
            calculateThresholdForBlock(pixels, subWidth, subHeight, width, height, blackPoints, newMatrix);
            matrix = newMatrix;
        } else {
            // If the image is too small, fall back to the base implementation.
            matrix = super.getBlackMatrix();
        }
        return matrix;
    }

    private static void calculateThresholdForBlock(byte[] luminances,
                                                   int subWidth,
                                                   int subHeight,
                                                   int width,
                                                   int height,
                                                   int[][] blackPoints,
                                                   BitMatrix matrix) {
        for (int y = 0; y < subHeight; y++) {
            int yoffset = y << BLOCK_SIZE_POWER;
            int maxYOffset = height - BLOCK_SIZE;
            // A trailing partial block is shifted back to overlap its neighbour instead of reading
            // past the image; height 45, y = 5 gives 40, clamped to 37.
            if (yoffset > maxYOffset) {
                yoffset = maxYOffset;
            }
            for (int x = 0; x < subWidth; x++) {
                int xoffset = x << BLOCK_SIZE_POWER;
                int maxXOffset = width - BLOCK_SIZE;
                if (xoffset > maxXOffset) {
                    xoffset = maxXOffset;
                }
                // Clamping keeps the 5×5 window inside blackPoints; x = 0 uses columns 0..4, and x
                // = subWidth - 1 uses the last five.
                int left = cap(x, 2, subWidth - 3);
                int top = cap(y, 2, subHeight - 3);
                int sum = 0;
                for (int z = -2; z <= 2; z++) {
                    int[] blackRow = blackPoints[top + z];
                    sum += blackRow[left - 2];
                    sum += blackRow[left - 1];
                    sum += blackRow[left];
                    sum += blackRow[left + 1];
                    sum += blackRow[left + 2];
                }
                // Integer division over the 25 black points of the window.
                int average = sum / 25;
                thresholdBlock(luminances, xoffset, yoffset, average, width, matrix);
            }
        }
    }

    private static int cap(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    private static void thresholdBlock(byte[] luminances,
                                       int xoffset,
                                       int yoffset,
                                       int threshold,
                                       int stride,
                                       BitMatrix matrix) {
        // offset starts at the block's top-left pixel in the row-major array and moves down one
        // row per step by stride, the image width.
        for (int y = 0, offset = yoffset * stride + xoffset; y < BLOCK_SIZE; y++, offset += stride) {
            for (int x = 0; x < BLOCK_SIZE; x++) {
                // Comparison needs to be <= so that black == 0 pixels are black even if the threshold is 0.
                if ((luminances[offset + x] & 0xFF) <= threshold) {
                    matrix.set(xoffset + x, yoffset + y);
                }
            }
        }
    }

    private static int[][] calculateBlackPoints(byte[] luminances,
                                                int subWidth,
                                                int subHeight,
                                                int width,
                                                int height) {
        int[][] blackPoints = new int[subHeight][subWidth];
        for (int y = 0; y < subHeight; y++) {
            int yoffset = y << BLOCK_SIZE_POWER;
            int maxYOffset = height - BLOCK_SIZE;
            if (yoffset > maxYOffset) {
                yoffset = maxYOffset;
            }
            for (int x = 0; x < subWidth; x++) {
                int xoffset = x << BLOCK_SIZE_POWER;
                int maxXOffset = width - BLOCK_SIZE;
                if (xoffset > maxXOffset) {
                    xoffset = maxXOffset;
                }
                int sum = 0;
                int min = 0xFF;
                int max = 0;
                // Sums all 64 pixels, tracking min and max only until the range exceeds
                // MIN_DYNAMIC_RANGE.
                for (int yy = 0, offset = yoffset * width + xoffset; yy < BLOCK_SIZE; yy++, offset += width) {
                    for (int xx = 0; xx < BLOCK_SIZE; xx++) {
                        int pixel = luminances[offset + xx] & 0xFF;
                        sum += pixel;
                        // still looking for good contrast
                        if (pixel < min) {
                            min = pixel;
                        }
                        if (pixel > max) {
                            max = pixel;
                        }
                    }
                    // short-circuit min/max tests once dynamic range is met
                    if (max - min > MIN_DYNAMIC_RANGE) {
                        // finish the rest of the rows quickly
                        for (yy++, offset += width; yy < BLOCK_SIZE; yy++, offset += width) {
                            // After this catch-up loop yy equals BLOCK_SIZE, so the outer row loop
                            // also stops and no row is summed twice.
                            for (int xx = 0; xx < BLOCK_SIZE; xx++) {
                                sum += luminances[offset + xx] & 0xFF;
                            }
                        }
                    }
                }

                // The default estimate is the average of the values in the block.
                int average = sum >> 6;
                // Here sum >> 6 (divide by 64 pixels) is discarded; a block with min 60 gets 30.
                if (max - min <= MIN_DYNAMIC_RANGE) {
                    // Low contrast: use half the minimum of the block.
                    average = min / 2;

                    // Only blocks with a row above and a column to the left have the three
                    // neighbours needed.
                    if (y > 0 && x > 0) {
                        // Use the neighbours' black points instead if the minimum lies below them.
                        int averageNeighborBlackPoint =
                            (blackPoints[y - 1][x] + (2 * blackPoints[y][x - 1]) + blackPoints[y - 1][x - 1]) / 4;
                        // The left neighbour counts twice: up 40, left 50, diagonal 30 give (40 +
                        // 100 + 30) / 4 = 42, so a block with min 35 gets 42 instead of 17.
                        if (min < averageNeighborBlackPoint) {
                            average = averageNeighborBlackPoint;
                        }
                    }
                }
                blackPoints[y][x] = average;
            }
        }
        return blackPoints;
    }
}
