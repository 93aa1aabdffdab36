/*
 * Supplies a shape's path built from an animated path value and caches it until something reports
 * a change. The constructor registers the animation with the layer and this object as its
 * listener. onValueChanged clears the cache and invalidates the drawable, setContents collects
 * trim groups, and getPath rebuilds the path and applies those groups to it.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeGroup;

import com.airbnb.lottie.model.layer.BaseLayer;

import android.graphics.Path;

import java.util.List;

public class FillContent2 implements PathContent, ItemSourceResult.AnimationListener {
    public final Path path = new Path();
    public final ChartData drawable;
    public final ItemSourceResult<?, Path> animation;
    public PathTrimmer contentGroups = new PathTrimmer();
    public final boolean hidden;
    /**
     * False until getPath builds the path; onValueChanged resets it.
     */
    public boolean pathValid;

    public FillContent2(ChartData drawable, BaseLayer layer, ShapePath shapePath) {
        shapePath.getClass();
        this.hidden = shapePath.hidden;
        this.drawable = drawable;
        this.animation = shapePath.shapeState.createAnimation();
        layer.addAnimation(this.animation);
        this.animation.listeners.add(this);
    }

    @Override
    public void onValueChanged() {
        this.pathValid = false;
        this.drawable.invalidateSelf();
    }

    @Override
    public void setContents(List<ShapeContent> contents, List<ShapeContent> otherContents) {
        for (int i = 0; i < contents.size(); ++i) {
            ShapeGroup contentGroup;
            ShapeContent content = contents.get(i);
            // Only groups of type SIMULTANEOUSLY are kept, and this object subscribes to each so
            // their changes also clear the cached path.
            if (!(content instanceof ShapeGroup) || (contentGroup = (ShapeGroup) content).type != TrimPath.Type.SIMULTANEOUSLY) continue;
            this.contentGroups.contents.add(contentGroup);
            contentGroup.listeners.add(this);
        }
    }

    @Override
    public Path getPath() {
        if (this.pathValid) {
            return this.path;
        }
        this.path.reset();
        // A hidden shape yields the empty path just reset, and that result is cached.
        if (this.hidden) {
            this.pathValid = true;
            return this.path;
        }
        Path path = this.animation.getValue();
        this.path.set(path);
        this.path.setFillType(Path.FillType.EVEN_ODD);
        this.contentGroups.apply(this.path);
        this.pathValid = true;
        return this.path;
    }
}
