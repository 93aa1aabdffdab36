package unnamed;

/**
 * A crop window over a larger byte array laid out as rows of dataWidth bytes, one byte per pixel.
 */
public final class CroppedYuvSource extends YuvSource {
  public final byte[] data;
  public final int dataWidth;
  public final int dataHeight;
  public final int left;
  public final int top;

  public CroppedYuvSource(byte[] imageData, int dataWidth, int dataHeight,
      int left, int top, int width, int height,
      boolean reverseHorizontal) {
    super(width, height);
    // Example: dataWidth 640, left 600 and width 50 give 650, so the crop is rejected.
    if (left + width > dataWidth || top + height > dataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }
    this.data = imageData;
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;
    // This writes into imageData, so the caller's array is changed. With width 5, positions 0 and
    // 4 swap, then 1 and 3, and 2 stays.
    if (reverseHorizontal) {
      // Mirror each cropped row in place.
      int rowStart = top * dataWidth + left;
      for (int y = 0; y < height; y++) {
        int middle = rowStart + width / 2;
        for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; x1++, x2--) {
          byte temp = imageData[x1];
          imageData[x1] = imageData[x2];
          imageData[x2] = temp;
        }
        rowStart += this.dataWidth;
      }
    }
  }

  public byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= height) {
      throw new IllegalArgumentException(DebugNames.concatWithIndex(
              "Requested row is outside the image: ", y
      )
      );
    }
    int width = this.width;
    // A caller's buffer is reused when it holds at least width bytes.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    // Example: top 10, y 2, dataWidth 640 and left 20 give 12 * 640 + 20 = 7700.
    int offset = (top + y) * dataWidth + left;
    System.arraycopy(data, offset, row, 0, width);
    return row;
  }

  @Override
  public byte[] getMatrix() {
    int width = this.width;
    int height = this.height;
    // If the caller asks for the entire underlying image, save the copy and give them the
    // original data.
    if (width == dataWidth && height == dataHeight) {
      return data;
    }
    int area = width * height;
    byte[] matrix = new byte[area];
    int inputOffset = top * dataWidth + left;
    // If the width matches the full width of the underlying data, perform a single copy.
    if (width == dataWidth) {
      System.arraycopy(data, inputOffset, matrix, 0, area);
      return matrix;
    }
    // Otherwise copy one cropped row at a time.
    byte[] yuv = data;
    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
      inputOffset += dataWidth;
    }
    return matrix;
  }
}
