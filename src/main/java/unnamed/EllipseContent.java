/*
 * Builds and caches an ellipse path for an animated vector layer. Two keyframe animations taken
 * from the shape data feed the geometry. This content listens to both animations and to any
 * simultaneous trim-path groups; each change marks the cached path stale and asks the drawable to
 * redraw. getPath rebuilds the path only when it is stale, so callers may request it on every
 * frame.
 */
package unnamed;

import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.model.KeyPath;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public class EllipseContent implements DrawingContent, ItemSourceResult.Listener, MarkerContext
{
    public final ChartData lottieDrawable;
    public final EllipseData shapeData;

    /**
     * Cleared by onValueChanged; getPath rebuilds the path only while this is false.
     */
    public boolean isPathValid;
    public final Path path;
    public final ItemSourceResult<?, PointF> position;
    public final ItemSourceResult<?, PointF> size;
    public PathTrimmer trimPaths;

    public final String name;

    /**
     * Both animations are registered on the layer, and this object is added to their listener
     * lists, so onValueChanged runs whenever either value changes.
     */
    public EllipseContent(final ChartData lottieDrawable, final BaseLayer baseLayer, final EllipseData shapeData) {
        super();
        this.path = new Path();
        this.trimPaths = new PathTrimmer();
        this.name = shapeData.name;
        this.lottieDrawable = lottieDrawable;
        this.position = shapeData.position.createAnimation();
        this.size = shapeData.size.createAnimation();
        this.shapeData = shapeData;
        baseLayer.addAnimation(this.position);
        baseLayer.addAnimation(this.size);
        this.position.listeners.add(this);
        this.size.listeners.add(this);
    }

    @Override
    public void onValueChanged() {
        this.isPathValid = false;
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(final List<ShapeContent> contentsBefore, final List<ShapeContent> contentsAfter) {
        int i = 0;
        int index;
        while (true) {
            index = i;
            if (index >= contentsBefore.size()) {
                break;
            }
            final ShapeContent shapeContent = contentsBefore.get(index);
            if (shapeContent instanceof ShapeContentGroup) {
                final ShapeContentGroup trimPathsContent = (ShapeContentGroup)shapeContent;
                if (trimPathsContent.mode == TrimPath.Type.SIMULTANEOUSLY) {
                    this.trimPaths.keyframes.add(trimPathsContent);
                    trimPathsContent.listeners.add(this);
                }
            }
            ++i;
        }
    }

    @Override
    public <T> void addValueCallback(final T property, final ValueCallback2<T> callback) {
        // Properties are matched by identity. THIRD_POINT replaces the callback on position,
        // FIFTH_POINT replaces it on size, and any other property is ignored.
        if (property == UiConstants.THIRD_POINT) {
            this.position.valueCallback = (ValueCallback2<PointF>) callback;
            return;
        }
        if (property == UiConstants.FIFTH_POINT) {
            this.size.valueCallback = (ValueCallback2<PointF>) callback;
        }
    }

    @Override
    public void addChild(final KeyPath keyPath, final int depth, final List<KeyPath> accumulator, final KeyPath currentPartialKeyPath) {
        MathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Path getPath() {
        if (this.isPathValid) {
            return this.path;
        }
        this.path.reset();
        // A hidden shape caches an empty path, which stays valid until the next value change.
        if (this.shapeData.hidden) {
            this.isPathValid = true;
            return this.path;
        }
        // The position animation supplies width and height, which are halved into radii. Each
        // control offset is 0.55228 times its radius, the usual factor for drawing a quarter
        // ellipse with one cubic curve. Example: a value of (100, 60) gives radii 50 and 30 and
        // control offsets 27.614 and 16.5684.
        final PointF pointF = this.position.getValue();
        final float halfWidth = pointF.x / 2.0f;
        final float halfHeight = pointF.y / 2.0f;
        final float controlWidth = 0.55228f * halfWidth;
        final float controlHeight = 0.55228f * halfHeight;
        this.path.reset();
        // Both branches start at the top point. The reversed branch passes the left side first and
        // the other branch the right side, so only the winding direction differs.
        if (this.shapeData.isReversed) {
            this.path.moveTo(0.0f, -halfHeight);
            this.path.cubicTo(0.0f - controlWidth, -halfHeight, -halfWidth, 0.0f - controlHeight, -halfWidth, 0.0f);
            this.path.cubicTo(-halfWidth, 0.0f + controlHeight, 0.0f - controlWidth, halfHeight, 0.0f, halfHeight);
            this.path.cubicTo(0.0f + controlWidth, halfHeight, halfWidth, 0.0f + controlHeight, halfWidth, 0.0f);
            this.path.cubicTo(halfWidth, 0.0f - controlHeight, 0.0f + controlWidth, -halfHeight, 0.0f, -halfHeight);
        }
        else {
            this.path.moveTo(0.0f, -halfHeight);
            this.path.cubicTo(0.0f + controlWidth, -halfHeight, halfWidth, 0.0f - controlHeight, halfWidth, 0.0f);
            this.path.cubicTo(halfWidth, 0.0f + controlHeight, 0.0f + controlWidth, halfHeight, 0.0f, halfHeight);
            this.path.cubicTo(0.0f - controlWidth, halfHeight, -halfWidth, 0.0f + controlHeight, -halfWidth, 0.0f);
            this.path.cubicTo(-halfWidth, 0.0f - controlHeight, 0.0f - controlWidth, -halfHeight, 0.0f, -halfHeight);
        }
        // The ellipse is built around the origin, then moved by the size animation's value before
        // it is closed and trimmed.
        final PointF pointF2 = this.size.getValue();
        this.path.offset(pointF2.x, pointF2.y);
        this.path.close();
        this.trimPaths.applyToPath(this.path);
        this.isPathValid = true;
        return this.path;
    }
}
