package unnamed;

import com.google.zxing.LuminanceSource;

/**
 * ZXing's LuminanceSource with its size readable by subclasses.
 */
public abstract class YuvSource extends LuminanceSource {
    public final int width;
    public final int height;

    protected YuvSource(int width, int height) {
        super(width, height);
        this.width = width;
        this.height = height;
    }
}
