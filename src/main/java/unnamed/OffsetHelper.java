/*
 * An edge treatment that draws each edge as one straight line to the point given by the first
 * argument and y 0, ignoring width and height.
 */
package unnamed;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

public class OffsetHelper extends EdgeTreatment {

	@Override
	public void getEdgePath(float mTopInsetScale, float width, float height, ShapePath mShapePath) {
		mShapePath.lineTo(mTopInsetScale, 0);
	}
}
