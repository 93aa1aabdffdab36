/*
 * Gives a ListTransformer over the keyframes, read from the base class's keyframes field with an
 * unchecked cast to Keyframe<Item>.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class ItemListSource extends BaseItemSource {

    public ItemListSource(final List<Keyframe<Item>> items) {
        super(items);
    }

    @Override
    public ItemSourceResult createAnimation() {
        final List<Keyframe<Item>> items = (List<Keyframe<Item>>) keyframes;
        return new ListTransformer(items);
    }
}
