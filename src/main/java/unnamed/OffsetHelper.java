package unnamed;

import com.google.android.material.shape.ShapePath;

public class OffsetHelper {

	/**
	 * Adds one line to x = mTopInsetScale on the top edge, y = 0.
	 */
	public void applyOffset(float mTopInsetScale, float width, float height, ShapePath mShapePath) {
		mShapePath.lineTo(mTopInsetScale, 0);
	}
}
