/*
 * Builds linear-solver constraints that keep a barrier edge at the outer limit of its children on
 * one side. resolveLayout first creates a solver variable for each of its own anchors. When side
 * is 0 to 3, it then ties each included child's anchor on that side to the matching barrier anchor
 * with a slack inequality and a weighted equality. Finally it binds the barrier's own anchors to
 * each other and to widget. A child is included when forceAllChildren is true or the child reports
 * isEnabled.
 */
package unnamed;

public class BarrierHelper extends ChildHolder {

    /**
     * Index into anchors as filled in resolveLayout: 0 left, 1 top, 2 right, 3 bottom; any other
     * value skips every constraint after variable creation.
     */
    public int side = 0;
    /**
     * When true, children are constrained even if their isEnabled returns false.
     */
    public boolean forceAllChildren = true;
    /**
     * Base offset in every child constraint; the child's own margin is subtracted from it for
     * sides 0 and 2 in the inequality and added everywhere else.
     */
    public int margin = 0;

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void resolveLayout(SolverSystem system) {
        int count = 0;
        // The own edges are stored in anchors before variables are created, so anchors[side] below
        // always names the barrier's own edge for that side.
        anchors[0] = left;
        anchors[2] = right;
        anchors[1] = top;
        anchors[3] = bottom;
        while (count < anchors.length) {
            anchors[count].solverVariable = system.createVariable(anchors[count]);
            count++;
        }
        if (side >= 0 && side < 4) {
            final ConstraintAnchor barrierAnchor = anchors[side];
            // Set to 1 when the search below finds a match, which rules out the higher equality
            // weight.
            int hasStretchedChild = 0;

            int j = 0;
            // look for a stretched child whose anchors on the barrier's axis are both connected
            while (j < childCount) {
                final TreeNode child = children[j];
                if (forceAllChildren || child.isEnabled()) {
                    if (((side == 0
                            || side == 1))
                            && child.getHorizontalDimensionBehaviour() == 3 && child.left.target != null && child.top.target != null) {
                        hasStretchedChild = 1;
                        // One matching child is enough, so the search stops here.
                        break;
                    }
                    if ((side == 2
                            || side == 3)
                        && child.getVerticalDimensionBehaviour() == 3 && child.right.target != null && child.bottom.target != null
                    ) {
                        hasStretchedChild = 1;
                        break;
                    }
                }
                j++;
            }
            // Only the result of c() is used: sides 0 and 1 look at firstConnection, sides 2 and 3
            // at secondConnection.
            boolean firstConnection = left.c() || top.c();
            boolean secondConnection = right.c() || bottom.c();

            boolean linkToMargin = false;

            if (hasStretchedChild == 0) {
                if (
                        side == 0 && firstConnection
                                || (side == 2 && secondConnection)
                                || (side == 1 && firstConnection)
                                || (side == 3 && secondConnection)
                ) {
                    linkToMargin = true;
                }
            }
            // Last argument of each child equality: 4 normally, 5 when no stretched child exists
            // and the flag for this side is set; e.g. side 2 with right.c() true and no stretched
            // child gives 5.
            int converage = 4;
            if (linkToMargin) {
                converage = 5;
            }

            for (int i = 0; i < childCount; i++) {
                final TreeNode child = children[i];
                if (forceAllChildren || child.isEnabled()) {
                    // A fresh variable replaces whatever the child's anchor held, so the child's
                    // side anchor refers to this solver's variable from here on.
                    final SolverVariable childSolver = system.createVariable(child.anchors[side]);
                    child.anchors[side].solverVariable = childSolver;
                    int childMargin = 0;
                    // The child's margin counts only when its side anchor targets an anchor owned
                    // by this barrier; otherwise it is 0.
                    if (child.anchors[side].target != null && child.anchors[side].target.owner == this) {
                        childMargin = child.anchors[side].margin;
                    }
                    // Margin 8 with child margin 3 gives a lower-than row with offset 5 for sides
                    // 0 and 2, a greater-than row with offset 11 for sides 1 and 3, and an
                    // equality offset of 11 on every side.
                    if (side == 0 || side == 2) {
                        SolverRow row = system.createRow();
                        SolverVariable slack = system.createSlackVariable();
                        slack.strength = 0;
                        row.createRowLowerThan(barrierAnchor.solverVariable, childSolver, slack, margin - childMargin);
                        system.addConstraint(row);
                    } else {
                        SolverRow row = system.createRow();
                        SolverVariable slack = system.createSlackVariable();
                        slack.strength = 0;
                        row.createRowGreaterThan(barrierAnchor.solverVariable, childSolver, slack, margin + childMargin);
                        system.addConstraint(row);
                    }
                    system.addEquality(barrierAnchor.solverVariable, childSolver, margin + childMargin, converage);
                }
            }
            // link the barrier's own anchors on its axis to each other and to the widget
            if (side == 0) {
                // In each branch the last argument falls 8, 4, 0 over the three equalities, and
                // the branch's primary edge is equated with both widget edges.
                system.addEquality(top.solverVariable, left.solverVariable, 0, 8);
                system.addEquality(left.solverVariable, widget.top.solverVariable, 0, 4);
                system.addEquality(left.solverVariable, widget.left.solverVariable, 0, 0);
            } else if (side == 1) {
                system.addEquality(left.solverVariable, top.solverVariable, 0, 8);
                system.addEquality(left.solverVariable, widget.left.solverVariable, 0, 4);
                system.addEquality(left.solverVariable, widget.top.solverVariable, 0, 0);

            } else if (side == 2) {
                system.addEquality(bottom.solverVariable, right.solverVariable, 0, 8);
                system.addEquality(right.solverVariable, widget.bottom.solverVariable, 0, 4);
                system.addEquality(right.solverVariable, widget.right.solverVariable, 0, 0);
            } else if (side == 3) {
                system.addEquality(right.solverVariable, bottom.solverVariable, 0, 8);
                system.addEquality(right.solverVariable, widget.right.solverVariable, 0, 4);
                system.addEquality(right.solverVariable, widget.bottom.solverVariable, 0, 0);
            }
        }
    }

    @Override
    public String toString() {
        // With children a and b this yields "[Barrier] name {a, b}"; with no children, "[Barrier]
        // name {}".
        String s = "[Barrier] " + debugName + " {";
        for (int i = 0; i < childCount; i++) {
            TreeNode child = children[i];
            if (i > 0) {
                s += ", ";
            }
            s += child.debugName;
        }
        s += "}";
        return s;
    }

}
