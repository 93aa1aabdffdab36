/*
 * Lays out child views evenly around a circle drawn as a white, fully rounded background. The
 * constructor builds the background drawable and reads the circle radius from styled attributes.
 * arrangeChildrenInCircle then gives every child that is neither the center guideline nor tagged
 * "skip" the center guideline id, the radius and an angle. Inflation runs the arrangement
 * directly. Each added or removed child instead posts it through the handler, so several changes
 * in a row are handled by one pass.
 */
package unnamed;

import com.google.android.material.shape.RelativeCornerSize;
import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.c;

import java.util.WeakHashMap;

public class CircularLayout extends ConstraintLayout {

    /**
     * Background drawable. setBackgroundColor recolors this drawable instead of replacing it, so
     * the rounded shape is kept.
     */
    public CollapseListener shapeDrawable;
    /**
     * Pixel distance from the center guideline to each placed child, read from the first styled
     * attribute; it is 0 when the attribute is not set.
     */
    public int circleRadius;
    /**
     * One shared runnable, so removeCallbacks can drop an arrangement that is already pending
     * before a new one is posted.
     */
    public final Runnable relayoutTask;

    public CircularLayout(Context context) {
        this(context, null);
    }

    public CircularLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.circular_layout, this);
        this.shapeDrawable = new CollapseListener();
        // The same relative size of one half on all four corners rounds the drawable fully.
        RelativeCornerSize cornerSize = new RelativeCornerSize(0.5f);
        ShapeAppearanceModel.Builder builder =
                new ShapeAppearanceModel.Builder(this.shapeDrawable.drawableState.shapeModel);
        builder.topLeftCornerSize = cornerSize;
        builder.topRightCornerSize = cornerSize;
        builder.bottomRightCornerSize = cornerSize;
        builder.bottomLeftCornerSize = cornerSize;
        ShapeAppearanceModel roundedRect = builder.build();
        this.shapeDrawable.drawableState.shapeModel = roundedRect;
        this.shapeDrawable.invalidateSelf();

        this.shapeDrawable.setFillColor(ColorStateList.valueOf(Color.WHITE));
        WeakHashMap<View, ViewInfo> viewInfoMap = ViewCompat.viewInfoMap;
        setBackground(this.shapeDrawable);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.attrsGroup, defStyleAttr, 0);
        this.circleRadius = ta.getDimensionPixelSize(0, 0);
        relayoutTask = new Runnable() {
            @Override
            public void run() {
                arrangeChildrenInCircle();
            }
        };
        ta.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // Assign ids to children so they can be constrained in arrangeChildrenInCircle()
        if (child.getId() == View.NO_ID) {
            WeakHashMap<View, ViewInfo> weakHashMap = ViewCompat.viewInfoMap;
            // View.generateViewId gives an id that does not clash with resource ids; children that
            // already have an id keep it.
            child.setId(View.generateViewId());
        }

        // getHandler returns null while the view is detached; in that case no pass is posted here.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(relayoutTask);
            handler.post(relayoutTask);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);

        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(relayoutTask);
            handler.post(relayoutTask);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Inflated children are arranged right away, without waiting for a posted pass.
        arrangeChildrenInCircle();
    }

    // The background color is applied to the circular shape
    @Override
    public void setBackgroundColor(int color) {
        shapeDrawable.setFillColor(ColorStateList.valueOf(color));
    }

    public void arrangeChildrenInCircle() {
        // Children tagged "skip" and the center guideline are not placed on the circle
        // and are left out when dividing the circle.
        final int numChildren = getChildCount();

        // Starts at 1 for the center guideline
        int children = 1;
        // Counts the children left out of the division. For example, a guideline plus one skipped
        // view among six children gives 2, so the remaining four are spaced 90 degrees apart.
        for(int i = 0; i < numChildren; i++) {
            if("skip".equals(getChildAt(i).getTag())) {
                children++;
            }
        }
        // Base the positions of each child on their number and the radius of the circle.
        final c constraintSet = new c();
        constraintSet.b(this);
        float radiusAngle = 0.0f;
        for (int i = 0; i < numChildren; i++) {
            View child = getChildAt(i);
            if (child.getId() != R.id.center_guideline && !"skip".equals(child.getTag())) {
                // Constrain the child on the circle around the center guideline
                int childId = child.getId();

                int centerOn = R.id.center_guideline;
                int radius = circleRadius;
                float angle = radiusAngle;

                // Creates the per-child entry on first use, so the following get never returns
                // null.
                if (!constraintSet.c_3.containsKey(childId)) {
                    constraintSet.c_3.put(childId, new c.a());
                }
                c.b paramRadius = constraintSet.c_3.get(childId).d;
                paramRadius.x = centerOn;
                paramRadius.y = radius;
                // Angles start at 0 and grow by 360 divided by the number of placed children; when
                // no child is placed, the division is never reached.
                paramRadius.z = angle;

                // Increase the angle to next view
                radiusAngle += 360.0f / (numChildren - children);
            }
        }
        // Apply the changes
        constraintSet.a(this, true);
        setConstraintSet(null);
        // requestLayout schedules a layout pass so the new positions take effect.
        requestLayout();
    }
}
