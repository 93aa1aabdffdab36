/*
 * Immutable description of one named, indexed shape path with its PathKeyframes and a hidden flag.
 * toContent turns it into a FillContent2 built from the given chart data and layer together with
 * this object.
 */
package unnamed;

public class ShapePath implements mo {
    public final boolean hidden;
    public final String name;
    public final int index;
    public final PathKeyframes shapeState;

    public ShapePath(String name, int index, PathKeyframes state, boolean hidden) {
        this.name = name;
        this.index = index;
        this.shapeState = state;
        this.hidden = hidden;
    }

    @Override
    public jo toContent(ChartData chartData, la layer) {
        return new FillContent2(chartData, layer, this);
    }

    @Override
    public String toString() {
        // Only name and index are printed; the keyframes and the hidden flag are left out.
        StringBuilder stringBuilder = CategoryUiHelpers.newBuilder("ShapePath{name=");
        stringBuilder.append(this.name);
        stringBuilder.append(", index=");
        stringBuilder.append(this.index);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
