/*
 * Creates x, y and scale animations from ShapeGroupData and registers each with the layer so the
 * layer drives them. This group subscribes to all three and forwards every change notification to
 * its own listeners list. hidden and mode are copied unchanged from the group data.
 */
package unnamed;

import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShapeContentGroup implements ShapeContent, ItemSourceResult.Listener {
    /**
     * Listeners that receive one onValueChanged call each time any of the three animations reports
     * a change.
     */
    public final List<ItemSourceResult.Listener> listeners = new ArrayList<>();

    public final boolean hidden;
    public final ShapeGroupData.Mode mode;
    public final ItemSourceResult<?, Float> xAnimation;
    public final ItemSourceResult<?, Float> yAnimation;
    public final ItemSourceResult<?, Float> scaleAnimation;

    public ShapeContentGroup(BaseLayer layer, ShapeGroupData shapeGroupData) {
        // The null check fails fast with an explicit NullPointerException before any field of the
        // group data is read.
        Objects.requireNonNull(shapeGroupData);

        this.hidden = shapeGroupData.hidden;
        this.mode = shapeGroupData.mode;
        xAnimation = shapeGroupData.xAnimation.createAnimation();
        yAnimation = shapeGroupData.yAnimation.createAnimation();
        scaleAnimation = shapeGroupData.scaleAnimation.createAnimation();

        layer.addAnimation(xAnimation);
        layer.addAnimation(yAnimation);
        layer.addAnimation(scaleAnimation);
        // Subscribing to all three means a change in any one axis or the scale triggers the same
        // single fan-out below.
        xAnimation.listeners.add(this);
        yAnimation.listeners.add(this);
        scaleAnimation.listeners.add(this);
    }

    @Override
    public void setContents(List<ShapeContent> contentsBefore, List<ShapeContent> contentsAfter) {

    }

    @Override
    public void onValueChanged() {
        // Uses an index loop over the live list. Each listener is called once per change, in the
        // order it was added.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }
}
