/*
 * Turns a zero-thickness guideline into solver equations and reads its solved position back. One
 * anchor fills every anchor slot, and setOrientation swaps it between the top and left anchors.
 * addToSolver ties that anchor to the parent's start or end side by a fixed offset or a
 * percentage. applyToSolver then sizes the widget to span the parent along the other axis.
 */
package unnamed;

/**
 * Guideline positioned by a begin offset, an end offset or a percentage of its parent.
 */
public class GuidelineWidget extends TreeNode {

    /**
     * -1 means unset. addToSolver checks beginOffset, then endOffset, then percent, so the first
     * one set wins.
     */
    public float percent = -1;

    public int beginOffset = -1;
    public int endOffset = -1;

    public Anchor anchor = topAnchor;

    // 1 is vertical, 0 is horizontal
    public int orientation;

    @Override
    public Anchor getAnchor(Anchor.Type anchorType) {
        // Only the sides matching the orientation return the anchor: LEFT and RIGHT when vertical,
        // TOP and BOTTOM when horizontal. A mismatched side breaks out and throws AssertionError,
        // while the centre, baseline and NONE types return null.
        switch (anchorType) {
            case LEFT:
            case RIGHT: {
                if (orientation == 1) {
                    return anchor;
                }
            }
            break;
            case TOP:
            case BOTTOM: {
                if (orientation == 0) {
                    return anchor;
                }
            }
            break;
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
            default:
                break;
        }

        throw new AssertionError(anchorType.name());
    }

    public GuidelineWidget() {
        orientation = 0;
        // Both the anchors list and every slot of anchorArray point at the one guideline anchor,
        // so a lookup through either reaches it.
        anchors.clear();
        anchors.add(anchor);
        final int count = anchorArray.length;
        for (int i = 0; i < count; i++) {
            anchorArray[i] = anchor;
        }
    }

    @Override
    public boolean isGuideline() {
        return true;
    }

    /**
     * Set the orientation of the guidelines
     *
     * @param orientation vertical or horizontal
     *
     */
    public void setOrientation(int orientation) {
        // Returning on an unchanged orientation skips rebuilding the anchor list.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        anchors.clear();

        if (this.orientation == 1) {
            anchor = leftAnchor;
        } else {
            anchor = topAnchor;
        }

        anchors.add(anchor);
        final int count = anchorArray.length;
        for (int i = 0; i < count; i++) {
            anchorArray[i] = anchor;
        }
    }

    @Override
    public void addToSolver(SolverSystem system) {
        final WidgetContainer p = (WidgetContainer) parent;
        if (p == null) {
            return;
        }
        Anchor left = p.getAnchor(Anchor.Type.LEFT);
        Anchor right = p.getAnchor(Anchor.Type.RIGHT);

        TreeNode parent = this.parent;
        // The parent's behaviour at index 0, or at index 1 for horizontal guidelines, equal to 2
        // switches on the extra inequalities below.
        boolean parentWrapContent = parent != null && parent.dimensionBehaviors[0] == 2;
        // Horizontal guidelines measure against the parent's top and bottom instead of left and
        // right.
        if (orientation == 0) {
            left = p.getAnchor(Anchor.Type.TOP);
            right = p.getAnchor(Anchor.Type.BOTTOM);

            parent = this.parent;
            parentWrapContent = parent != null && parent.dimensionBehaviors[1] == 2;
        }

        if (beginOffset != -1) {
            LinearVariable guideline = system.createVariable(anchor);
            // Places the guideline beginOffset past the parent's start, e.g. start 0 and
            // beginOffset 40 gives 40. With the flag set, the parent's end must also stay at or
            // beyond it.
            system.addEquality(guideline, system.createVariable(left), beginOffset, 8);
            if (parentWrapContent) {
                system.addGreaterThan(system.createVariable(right), guideline, 0, 5);
            }
        } else if (endOffset != -1) {
            LinearVariable guideline = system.createVariable(anchor);
            LinearVariable parentRight = system.createVariable(right);
            // The offset is negated so the guideline sits endOffset before the parent's end, e.g.
            // end 400 and endOffset 30 gives 370.
            system.addEquality(guideline, parentRight, -endOffset, 8);
            if (parentWrapContent) {
                system.addGreaterThan(guideline, system.createVariable(left), 0, 5);
                system.addGreaterThan(parentRight, guideline, 0, 5);
            }
        } else if (percent != -1) {
            LinearVariable guideline = system.createVariable(anchor);
            LinearVariable parentRight = system.createVariable(right);
            // The row weights the guideline by -1 and the parent's end by percent; the parent's
            // start does not appear. If the row is held at zero, percent 0.25 with the end at 400
            // puts the guideline at 100.
            SolverRow row = system.createRow();
            row.variables.put(guideline, -1);
            row.variables.put(parentRight, percent);
            system.addConstraint(row);
        }
    }

    @Override
    public void applyToSolver(SolverSystem system) {
        // With no parent, addToSolver added nothing, so there is no position to read.
        if (parent == null) {
            return;
        }

        int position = system.getPosition(this.anchor);
        // A vertical guideline takes the solved x and spans the parent's height at zero width. A
        // horizontal one does the same on y with the parent's width.
        if (orientation == 1) {
            positionX = position;
            positionY = 0;
            setHeight(parent.getHeight());
            setWidth(0);
        } else {
            positionX = 0;
            positionY = position;
            setWidth(parent.getWidth());
            setHeight(0);
        }
    }

}
