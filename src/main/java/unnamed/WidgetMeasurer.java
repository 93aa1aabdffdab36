/*
 * Measures layout widgets by copying a node's sizing behaviors and dimensions into a shared
 * MeasureState, passing it to a ConstraintLayout measurer, and writing the measured size and
 * baseline back onto the node. measureWithBounds sets a width and height on a widget while its
 * minimums are cleared, then lays out this measurer's layout. The one MeasureState object is
 * reused by every call, so overlapping calls would overwrite each other's values.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class WidgetMeasurer {
    public final ArrayList<TreeNode> widgets = new ArrayList<>();
    public MeasureState measureState = new MeasureState();
    public LayoutWidget layout;

    public WidgetMeasurer(LayoutWidget layoutWidget) {
        layout = layoutWidget;
    }

    public final boolean measure(MeasureListener measureListener, TreeNode resolutionNode, boolean needsMeasure) {
        measureState.horizontalBehavior = resolutionNode.getHorizontalBehavior();
        measureState.verticalBehavior = resolutionNode.getVerticalBehavior();
        measureState.horizontalDimension = resolutionNode.getHorizontalDimension();
        measureState.verticalDimension = resolutionNode.getVerticalDimension();
        measureState.resolved = false;
        measureState.needsMeasure = needsMeasure;
        int horizontalBehavior = measureState.horizontalBehavior;
        // A side counts as ratio-driven when its behavior is 3 and the node's dimensionRatio is
        // positive.
        boolean horizontalMatch = horizontalBehavior == 3;
        boolean verticalMatch = measureState.verticalBehavior == 3;
        boolean horizontalRatio = horizontalMatch && resolutionNode.dimensionRatio > 0.0f;
        boolean verticalRatio = verticalMatch && resolutionNode.dimensionRatio > 0.0f;
        // For a ratio-driven side whose dimensionBehaviors entry is 4, the behavior passed to the
        // listener becomes 1; index 0 is horizontal and index 1 vertical.
        if (horizontalRatio && resolutionNode.dimensionBehaviors[0] == 4) {
            measureState.horizontalBehavior = 1;
        }
        if (verticalRatio && resolutionNode.dimensionBehaviors[1] == 4) {
            measureState.verticalBehavior = 1;
        }
        ((ConstraintLayout.c) measureListener).a(resolutionNode, measureState);
        // The listener must have filled measuredWidth, measuredHeight and baseline, which are
        // copied onto the node here.
        resolutionNode.setWidth(measureState.measuredWidth);
        resolutionNode.setHeight(measureState.measuredHeight);
        resolutionNode.hasBaseline = measureState.hasBaseline;
        // a positive baseline distance means the widget has a baseline
        resolutionNode.hasBaseline = (resolutionNode.baselineDistance = measureState.baseline) > 0;
        // Cleared so the shared state does not carry the flag into the next call.
        measureState.needsMeasure = false;
        // Returns whatever the listener set for resolved; it stays false if the listener did not
        // set it.
        return measureState.resolved;
    }

    public final void measureWithBounds(LayoutWidget layoutWidget, int width, int height) {
        int minWidth = layoutWidget.minWidth;
        int minHeight = layoutWidget.minHeight;
        // Minimums are set to 0 so the given size is applied, then clamped against whatever
        // minimum remains, and the original minimums are restored afterwards.
        layoutWidget.setMinWidth(0);
        layoutWidget.setMinHeight(0);
        layoutWidget.width = width;
        int currentMinWidth = layoutWidget.minWidth;
        if (width < currentMinWidth) {
            layoutWidget.width = currentMinWidth;
        }
        layoutWidget.height = height;
        int currentMinHeight = layoutWidget.minHeight;
        if (height < currentMinHeight) {
            layoutWidget.height = currentMinHeight;
        }
        layoutWidget.setMinWidth(minWidth);
        layoutWidget.setMinHeight(minHeight);
        // Lays out this measurer's own layout, which need not be the widget passed in.
        layout.layoutChildren();
    }

    public interface MeasureListener {
    }

    /**
     * Scratch record shared by measure and the listener. Behaviors, dimensions and needsMeasure go
     * in; measured size, baseline, hasBaseline and resolved come out.
     */
    public static class MeasureState {
        public int baseline;
        public int horizontalBehavior;
        public int horizontalDimension;
        public boolean hasBaseline;
        public boolean needsMeasure;
        public boolean resolved;
        public int verticalBehavior;
        public int verticalDimension;
        public int measuredWidth;
        public int measuredHeight;
    }

}
