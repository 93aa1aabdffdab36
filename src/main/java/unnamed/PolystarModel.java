package unnamed;

import com.airbnb.lottie.model.layer.BaseLayer;

import android.graphics.PointF;

public class PolystarModel implements ShapeModel {

    public final String name;
    public final PolystarType type;
    public final FieldInfo points;
    public final AnimatableProperty<PointF, PointF> position;
    public final FieldInfo rotation;
    public final FieldInfo outerRadius;
    public final FieldInfo outerRoundedness;
    public final FieldInfo innerRadius;
    public final FieldInfo innerRoundedness;

    public final boolean hidden;

    /**
     * Create a new polygon or star shape.
     * @param name the shape name
     * @param type the shape type
     * @param points the shape points
     * @param position the shape position
     * @param rotation the shape rotation
     * @param innerRadius the inner star radius
     * @param outerRadius the outer star or polygon radius
     * @param innerRoundedness the inner star roundness
     * @param outerRoundedness the outer star or polygon roundness
     * @param hidden the shape visibility
     */
    public PolystarModel(String name, PolystarType type, FieldInfo points,
                    AnimatableProperty<PointF, PointF> position, FieldInfo rotation, FieldInfo innerRadius,
                    FieldInfo outerRadius, FieldInfo innerRoundedness, FieldInfo outerRoundedness, boolean hidden) {
        // The parameters put innerRadius and innerRoundedness before their outer counterparts,
        // unlike the field order. All of them are FieldInfo, so a call with them swapped still
        // compiles.
        this.name = name;
        this.type = type;
        this.points = points;
        this.position = position;
        this.rotation = rotation;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.innerRoundedness = innerRoundedness;
        this.outerRoundedness = outerRoundedness;
        this.hidden = hidden;
    }

    @Override
    public RenderContent createContent(AnimationHost host, BaseLayer layer) {
        // Every call builds a new content object tied to this model; the model itself keeps no
        // render state.
        return new StarPolygonContent(host, layer, this);
    }

    public enum PolystarType {
        STAR(1),
        POLYGON(2);

        /**
         * sides holds the fixed per-type value; the point count of a shape comes from points.
         */
        public final int sides;
        PolystarType(int sides) {
            this.sides = sides;
        }
    }
}
