/*
 * Describes a shape by four corner treatments, four corner sizes and four edge objects, and builds
 * one from theme styles. builder and builderFromAttributes read the shape appearance and overlay
 * style ids from view attributes. createFromStyle then resolves each corner's family and size from
 * the style, falling back to shared values, into a Builder. build() copies the Builder's
 * references into a new model. withCornerSize goes back through a Builder to copy a model with new
 * sizes, and isRoundRect tests for a plain rounded rectangle.
 */
package unnamed;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.RoundedCornerTreatment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * Represents a shape appearance, composed of four corner treatments, four corner sizes and four edges.
 */
public class ShapeAppearanceModel {

    /**
     * A relative size of 0.5, which RelativeCornerSize applies to the smaller side of the bounds.
     */
    public static final CornerSize HALF_CORNER_SIZE = new RelativeCornerSize(0.5f);

    /**
     * Decides how the corner is drawn; how large it is lives in the matching CornerSize field.
     */
    public CornerTreatment topLeftCorner;

    public CornerTreatment topRightCorner;

    public CornerTreatment bottomRightCorner;

    public CornerTreatment bottomLeftCorner;

    /**
     * Resolved against the shape bounds when measured, so a relative size follows the bounds while
     * a fixed one does not.
     */
    public CornerSize topLeftCornerSize;

    public CornerSize topRightCornerSize;

    public CornerSize bottomRightCornerSize;

    public CornerSize bottomLeftCornerSize;

    /**
     * isRoundRect accepts edges only when their class is exactly OffsetHelper.
     */
    public OffsetHelper topLeftEdge;

    public OffsetHelper topRightEdge;

    public OffsetHelper bottomRightEdge;

    public OffsetHelper bottomLeftEdge;

    /**
     * Copies references only, so the model shares its treatment, size and edge objects with the
     * builder.
     */
    private ShapeAppearanceModel(final Builder builder) {
        this.topLeftCorner = builder.topLeftCorner;
        this.topRightCorner = builder.topRightCorner;
        this.bottomRightCorner = builder.bottomRightCorner;
        this.bottomLeftCorner = builder.bottomLeftCorner;
        this.topLeftCornerSize = builder.topLeftCornerSize;
        this.topRightCornerSize = builder.topRightCornerSize;
        this.bottomRightCornerSize = builder.bottomRightCornerSize;
        this.bottomLeftCornerSize = builder.bottomLeftCornerSize;
        this.topLeftEdge = builder.topLeftEdge;
        this.topRightEdge = builder.topRightEdge;
        this.bottomRightEdge = builder.bottomRightEdge;
        this.bottomLeftEdge = builder.bottomLeftEdge;
    }

    /**
     * Rounded treatments with zero sizes, which draw sharp corners, and plain edges.
     */
    public ShapeAppearanceModel() {
        this.topLeftCorner = new RoundedCornerTreatment();
        this.topRightCorner = new RoundedCornerTreatment();
        this.bottomRightCorner = new RoundedCornerTreatment();
        this.bottomLeftCorner = new RoundedCornerTreatment();
        this.topLeftCornerSize = new FixedCornerSize(0f);
        this.topRightCornerSize = new FixedCornerSize(0f);
        this.bottomRightCornerSize = new FixedCornerSize(0f);
        this.bottomLeftCornerSize = new FixedCornerSize(0f);
        this.topLeftEdge = new OffsetHelper();
        this.topRightEdge = new OffsetHelper();
        this.bottomRightEdge = new OffsetHelper();
        this.bottomLeftEdge = new OffsetHelper();
    }

    /**
     * Builder for creating new ShapeAppearanceModel instances.
     */
    public static final class Builder {
        /**
         * Public, so createFromStyle assigns treatments and sizes directly without the setters.
         */
        public CornerTreatment topLeftCorner;

        public CornerTreatment topRightCorner;

        public CornerTreatment bottomRightCorner;

        public CornerTreatment bottomLeftCorner;

        public CornerSize topLeftCornerSize;

        public CornerSize topRightCornerSize;

        public CornerSize bottomRightCornerSize;

        public CornerSize bottomLeftCornerSize;

        public OffsetHelper topLeftEdge;

        public OffsetHelper topRightEdge;

        public OffsetHelper bottomRightEdge;

        public OffsetHelper bottomLeftEdge;

        /**
         * Same defaults as the public model constructor, so building a fresh builder gives an
         * equivalent model.
         */
        public Builder() {
            this.topLeftCorner = new RoundedCornerTreatment();
            this.topRightCorner = new RoundedCornerTreatment();
            this.bottomRightCorner = new RoundedCornerTreatment();
            this.bottomLeftCorner = new RoundedCornerTreatment();
            this.topLeftCornerSize = new FixedCornerSize(0);
            this.topRightCornerSize = new FixedCornerSize(0);
            this.bottomRightCornerSize = new FixedCornerSize(0);
            this.bottomLeftCornerSize = new FixedCornerSize(0);
            this.topLeftEdge = new OffsetHelper();
            this.topRightEdge = new OffsetHelper();
            this.bottomRightEdge = new OffsetHelper();
            this.bottomLeftEdge = new OffsetHelper();
        }

        /**
         * Starts from a model's references; withCornerSize relies on this to keep treatments and
         * edges while replacing sizes.
         */
        public Builder(final ShapeAppearanceModel model) {

            this.topLeftCorner = model.topLeftCorner;
            this.topRightCorner = model.topRightCorner;
            this.bottomRightCorner = model.bottomRightCorner;
            this.bottomLeftCorner = model.bottomLeftCorner;
            this.topLeftCornerSize = model.topLeftCornerSize;
            this.topRightCornerSize = model.topRightCornerSize;
            this.bottomRightCornerSize = model.bottomRightCornerSize;
            this.bottomLeftCornerSize = model.bottomLeftCornerSize;
            this.topLeftEdge = model.topLeftEdge;
            this.topRightEdge = model.topRightEdge;
            this.bottomRightEdge = model.bottomRightEdge;
            this.bottomLeftEdge = model.bottomLeftEdge;
        }

        /**
         * Sets all four corner sizes to the given fixed value.
         */
        public Builder setAllCornerSizes(final float corner) {
            // Each setter creates its own FixedCornerSize, so the four corners get equal but
            // separate objects.
            return this.setTopLeftCornerSize(corner)
                       .setTopRightCornerSize(corner)
                       .setBottomRightCornerSize(corner)
                       .setBottomLeftCornerSize(corner);
        }

        /**
         * Sets the bottom left corner size to a fixed value.
         */
        public Builder setBottomLeftCornerSize(final float bottomLeftCornerSize) {
            this.bottomLeftCornerSize = new FixedCornerSize(bottomLeftCornerSize);
            return this;
        }

        /**
         * Sets the bottom right corner size to a fixed value.
         */
        public Builder setBottomRightCornerSize(final float bottomRightCornerSize) {
            this.bottomRightCornerSize = new FixedCornerSize(bottomRightCornerSize);
            return this;
        }

        /**
         * Sets the top left corner size to a fixed value.
         */
        public Builder setTopLeftCornerSize(final float topLeftCornerSize) {
            this.topLeftCornerSize = new FixedCornerSize(topLeftCornerSize);
            return this;
        }

        /**
         * Sets the top right corner size to a fixed value.
         */
        public Builder setTopRightCornerSize(final float topRightCornerSize) {
            this.topRightCornerSize = new FixedCornerSize(topRightCornerSize);
            return this;
        }

        /**
         * Each call makes a new model from the current fields, so a builder can be changed and
         * built again.
         */
        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this);
        }

        // Returns the size stored in a rounded or arc corner treatment, or -1 for any other treatment.
        public static float getCornerSizeValue(final CornerTreatment cornerTreatment) {
            if (cornerTreatment instanceof RoundedCornerTreatment) {
                // The served class keeps its radius private; the treatments made here keep the
                // default of -1.
                return -1;
            } else if (cornerTreatment instanceof ArcShape) {
                return ((ArcShape) cornerTreatment).arcAngle;
            }
            return -1;
        }
    }

    /**
     * Reads the shape appearance style and its overlay from the given attributes and returns a builder initialized from them.
     */
    public static Builder builder(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // A zero fixed size is the fallback for sizes the style gives neither as a dimension nor
        // as a fraction.
        return builderFromAttributes(context, attrs, defStyleAttr, defStyleRes, new FixedCornerSize(0));
    }

    public static Builder builderFromAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes, final CornerSize defaultCornerSize) {
        // Only two resource ids are needed, each 0 when absent, so the array is recycled at once.
        final TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.attrsTouch, defStyleAttr, defStyleRes);
        final int shapeAppearanceResId = array.getResourceId(0, 0);
        final int shapeAppearanceOverlayResId = array.getResourceId(1, 0);
        array.recycle();
        return createFromStyle(context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
    }

    /**
     * Returns a new builder initialized from the style.
     */
    public static Builder createFromStyle(Context context, int shapeAppearanceResId, final int shapeAppearanceOverlayResId, final CornerSize defaultCornerSize) {
        // With an overlay, the base style becomes the theme and attributes are read from the
        // overlay, so overlay values win and values it lacks resolve through the base style.
        if (shapeAppearanceOverlayResId != 0) {
            context = new ContextThemeWrapper(context, shapeAppearanceResId);
            shapeAppearanceResId = shapeAppearanceOverlayResId;
        }

        final TypedArray array = context.obtainStyledAttributes(shapeAppearanceResId, StyleableIds.attrsExpand);
        try {
            // Index 0 is the shared corner family and indices 3, 4, 2 and 1 the per-corner ones
            // that fall back to it: if index 0 is 1 and only index 3 is 0, the top left corner
            // gets family 0 and the other three family 1.
            final int defaultCornerFamilyOrDefault = array.getInt(0, 0);
            final int cornerFamilyTopLeft = array.getInt(3, defaultCornerFamilyOrDefault);
            final int cornerFamilyTopRight = array.getInt(4, defaultCornerFamilyOrDefault);
            final int cornerFamilyBottomRight = array.getInt(2, defaultCornerFamilyOrDefault);
            final int cornerFamilyBottomLeft = array.getInt(1, defaultCornerFamilyOrDefault);

            // Index 5 is the shared size, defaulting to defaultCornerSize, and indices 8, 9, 7 and
            // 6 fall back to it. A shared 8dp with a top right of 50% gives three fixed pixel
            // sizes and one RelativeCornerSize of 0.5.
            final CornerSize cornerSize = getCornerSize(array, 5, defaultCornerSize);
            final CornerSize cornerSizeTopLeft = getCornerSize(array, 8, cornerSize);
            final CornerSize cornerSizeTopRight = getCornerSize(array, 9, cornerSize);
            final CornerSize cornerSizeBottomRight = getCornerSize(array, 7, cornerSize);
            final CornerSize cornerSizeBottomLeft = getCornerSize(array, 6, cornerSize);

            final Builder builder = new Builder();

            // Each corner's treatment is created from its family through CornerTreatmentFactory,
            // and its size ends as the size resolved above for that corner.
            builder.topLeftCorner = CornerTreatmentFactory.create(cornerFamilyTopLeft);
            final float topLeftSize = Builder.getCornerSizeValue(builder.topLeftCorner);
            if (topLeftSize != -1.0f) {
                builder.setTopLeftCornerSize(topLeftSize);
            }
            builder.topLeftCornerSize = cornerSizeTopLeft;

            builder.topRightCorner = CornerTreatmentFactory.create(cornerFamilyTopRight);
            final float topRightSize = Builder.getCornerSizeValue(builder.topRightCorner);
            if (topRightSize != -1.0f) {
                builder.setTopRightCornerSize(topRightSize);
            }
            builder.topRightCornerSize = cornerSizeTopRight;

            builder.bottomRightCorner = CornerTreatmentFactory.create(cornerFamilyBottomRight);
            final float bottomRightSize = Builder.getCornerSizeValue(builder.bottomRightCorner);
            if (bottomRightSize != -1.0f) {
                builder.setBottomRightCornerSize(bottomRightSize);
            }
            builder.bottomRightCornerSize = cornerSizeBottomRight;

            builder.bottomLeftCorner = CornerTreatmentFactory.create(cornerFamilyBottomLeft);
            final float bottomLeftSize = Builder.getCornerSizeValue(builder.bottomLeftCorner);
            if (bottomLeftSize != -1.0f) {
                builder.setBottomLeftCornerSize(bottomLeftSize);
            }
            builder.bottomLeftCornerSize = cornerSizeBottomLeft;

            // The builder carries the resolved per-corner values; callers can still change it
            // before build().
            return builder;
        } finally {
            // Runs even when a factory or size lookup throws, so the TypedArray is always
            // recycled.
            array.recycle();
        }
    }

    /**
     * Gives defaultValue when the attribute is absent or is neither a dimension nor a fraction.
     */
    public static CornerSize getCornerSize(final TypedArray array, final int index, final CornerSize defaultValue) {
        final TypedValue value = array.peekValue(index);
        if (value == null) {
            return defaultValue;
        }

        // Dimensions become whole pixels for the current display: 4dp at density 2 gives
        // FixedCornerSize(8).
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return new FixedCornerSize(
                TypedValue.complexToDimensionPixelSize(value.data, array.getResources().getDisplayMetrics()));
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            // getFraction with base 1 returns the fraction itself, so 50% becomes
            // RelativeCornerSize(0.5).
            return new RelativeCornerSize(
                value.getFraction(1.0f, 1.0f));
        } else {
            return defaultValue;
        }
    }

    /**
     * Indicates whether this shape appearance model would produce a special case of a rounded rectangle where all corners are the same size and are all rounded.
     *
     * @param bounds The bounds of the shape to check
     * @return Whether this shape appearance model is a rounded rectangle
     */
    public boolean isRoundRect(final RectF bounds) {
        // A subclass of OffsetHelper counts as a custom edge and makes the result false.
        final boolean edgeInformationAvailable =
            this.bottomLeftEdge.getClass().equals(OffsetHelper.class)
                && this.topRightEdge.getClass().equals(OffsetHelper.class)
                && this.topLeftEdge.getClass().equals(OffsetHelper.class) && this.bottomRightEdge.getClass().equals(OffsetHelper.class);

        // Sizes are compared after resolving against the bounds, so different kinds can match: for
        // 100 by 40 bounds a relative 0.5 gives 20 and equals a fixed 20.
        final float cornerSize = this.topLeftCornerSize.getCornerSize(bounds);
        final boolean cornersHaveSameSize =
            this.topRightCornerSize.getCornerSize(bounds) == cornerSize
                && this.bottomLeftCornerSize.getCornerSize(bounds) == cornerSize
                && this.bottomRightCornerSize.getCornerSize(bounds) == cornerSize;

        // instanceof also accepts subclasses of RoundedCornerTreatment.
        final boolean cornersAreRounded =
            this.topRightCorner instanceof RoundedCornerTreatment
                && this.topLeftCorner instanceof RoundedCornerTreatment
                && this.bottomRightCorner instanceof RoundedCornerTreatment
                && this.bottomLeftCorner instanceof RoundedCornerTreatment;

        return edgeInformationAvailable && cornersHaveSameSize && cornersAreRounded;
    }

    /**
     * Leaves this model unchanged and returns a new one with the same treatments and edges and
     * four fixed sizes.
     */
    public ShapeAppearanceModel withCornerSize(float cornerSize) {
        return new Builder(this).setAllCornerSizes(cornerSize).build();
    }

}
