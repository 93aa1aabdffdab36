/*
 * Bundles nine animatable property values, supplied at construction, as public final fields for
 * other code to read: a PointF value, a point animatable, point and integer keyframes, and five
 * FieldInfo values. It implements ContentFactory, but createContent builds nothing.
 */
package unnamed;

import android.graphics.PointF;

/**
 * Holder of animatable values; creates no content.
 */
public class AnimatableShapeProps implements ContentFactory {

    public final PointFAnimatableValue baseValue;

    public final PointAnimatable<PointF, PointF> pointValue;

    public final PointKeyframes scalarValue;

    public final FieldInfo leftValue;

    public final IntegerKeyframes rightValue;

    public final FieldInfo startValue;

    public final FieldInfo endValue;

    public final FieldInfo topValue;

    public final FieldInfo bottomValue;

    public AnimatableShapeProps() {
        // The no-argument form leaves all nine fields null, so readers must check each field
        // before use.
        this(null, null, null, null, null, null, null, null, null);
    }

    public AnimatableShapeProps(final PointFAnimatableValue baseValue,
                                final PointAnimatable<PointF, PointF> pointValue,
                                final PointKeyframes scalarValue,
                                final FieldInfo leftValue,
                                final IntegerKeyframes rightValue,
                                final FieldInfo startValue,
                                final FieldInfo endValue,
                                final FieldInfo topValue,
                                final FieldInfo bottomValue) {
        this.baseValue  = baseValue;
        this.pointValue = pointValue;
        this.scalarValue = scalarValue;
        this.leftValue    = leftValue;
        this.rightValue   = rightValue;
        this.startValue = startValue;
        this.endValue   = endValue;
        this.topValue   = topValue;
        this.bottomValue   = bottomValue;
    }

    /**
     * Returns null whatever drawable and layer are passed, so any ContentFactory caller must
     * accept a missing RenderContent for this type.
     */
    @Override
    public RenderContent createContent(final ChartData lottieDrawable, final RenderLayer baseLayer) {
        return null;
    }
}
