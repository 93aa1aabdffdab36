package unnamed;

import android.graphics.Rect;
import android.view.View;

import java.util.Comparator;

public class FocusFinderHelper{
    /**
     * Interface to get a Rect from objects of the user's choice
     */
    public interface RectProvider<T> {
    }
    public interface CandidateBounds<T,V> {
    }
    /**
     * Orders rectangles top to bottom, then by left edge, bottom and right edge; reverseOrder
     * mirrors only the two horizontal keys. Two scratch Rects are shared across calls, so one
     * instance must not serve two sorts at once.
     */
    public static class RectDistanceComparator<T> implements Comparator<T> {
        public final Rect firstRect = new Rect();
        public final Rect secondRect = new Rect();
        public final boolean reverseOrder;
        public final RectProvider<T> rectProvider;

        /**
         * Constructor.
         *
         * @param reverseOrder Whether the horizontal order is reversed
         * @param rectProvider The rect provider to extract rectangles from custom objects
         */
        public RectDistanceComparator(boolean reverseOrder, RectProvider<T> rectProvider) {
            this.reverseOrder = reverseOrder;
            this.rectProvider = rectProvider;
        }

        @Override
        public int compare(T first, T second) {
            // rectProvider must be an AccessibilityTouchHelper.NodeRectProvider or the casts below
            // throw ClassCastException. Both scratch Rects are overwritten on every call.
            Rect firstRect = this.firstRect;
            Rect secondRect = this.secondRect;

            ((AccessibilityTouchHelper.NodeRectProvider) rectProvider).getBounds(first, firstRect);
            ((AccessibilityTouchHelper.NodeRectProvider) rectProvider).getBounds(second, secondRect);

            int result;

            if (firstRect.top < secondRect.top) {
                result = -1;
            } else if (firstRect.top > secondRect.top) {
                result = 1;
            } else if (firstRect.left < secondRect.left) {
                // With reverseOrder, rows still run top-down, but within a row a left edge of 200
                // sorts before one of 100.
                result = reverseOrder ? 1 : -1;
            } else if (firstRect.left > secondRect.left) {
                result = reverseOrder ? -1 : 1;
            } else if (firstRect.bottom < secondRect.bottom) {
                result = -1;
            } else if (firstRect.bottom > secondRect.bottom) {
                result = 1;
            } else if (firstRect.right < secondRect.right) {
                result = reverseOrder ? 1 : -1;
            } else if (firstRect.right > secondRect.right) {
                result = reverseOrder ? -1 : 1;
            } else {
                result = 0;
            }

            return result;
        }
    }
    /**
     * Returns true only when the candidate is in beam and bestCandidate is not. Among those, it
     * also needs bestCandidate to overlap the source along the direction, a horizontal move, or a
     * candidate gap smaller than bestCandidate's far-edge distance.
     */
    public static boolean isBetterCandidate(int direction, Rect source,
                                     Rect candidate, Rect bestCandidate) {
        boolean isCandidateInBeam = isInBeam(direction, source, candidate);
        boolean isBestCandidateInBeam = isInBeam(direction, source, bestCandidate);
        int inspected;

        // Only a candidate in beam can beat a best candidate that is out of beam.
        if (isBestCandidateInBeam || !isCandidateInBeam) {
            return false;
        }

        switch (direction) {
            case View.FOCUS_DOWN:
                inspected = source.bottom > bestCandidate.top ? 0 : 1;
                break;
            case View.FOCUS_UP:
                inspected = source.top < bestCandidate.bottom ? 0 : 1;
                break;
            case View.FOCUS_LEFT:
                inspected = source.left < bestCandidate.right ? 0 : 1;
                break;
            case View.FOCUS_RIGHT:
                inspected = source.right > bestCandidate.left ? 0 : 1;
                break;
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }

        // If the best candidate doesn't lie fully in the direction, the candidate wins.
        if (inspected == 0)
            return true;

        // When moving horizontally the candidate in beam wins.
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            return true;
        }

        // Example for FOCUS_DOWN: source.bottom 100, candidate.top 130, bestCandidate.bottom 150
        // gives gap 30 against 50, so the candidate wins.
        int gap = FocusFinderHelper.getGapInDirection(direction, source, candidate);
        int majorSmoothingGap;
        switch (direction) {
            case View.FOCUS_DOWN:
                majorSmoothingGap = bestCandidate.bottom - source.bottom;
                break;
            case View.FOCUS_UP:
                majorSmoothingGap = source.top - bestCandidate.top;
                break;
            case View.FOCUS_LEFT:
                majorSmoothingGap = source.left - bestCandidate.left;
                break;
            case View.FOCUS_RIGHT:
                majorSmoothingGap = bestCandidate.right - source.right;
                break;
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }

        // The floor of 1 lets a touching or overlapping candidate with gap 0 still win when
        // bestCandidate's far edge does not pass the source edge.
        majorSmoothingGap = Math.max(1, majorSmoothingGap);
        return gap < majorSmoothingGap;
    }

    /**
     * The perpendicular ranges must overlap, and the edges are inclusive. A source spanning top 0
     * to bottom 100 and a candidate starting at top 100 count as in beam.
     */
    public static boolean isInBeam(int direction, Rect source, Rect candidate) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return
                        (candidate.bottom >= source.top && candidate.top <= source.bottom);
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return
                        (candidate.right >= source.left && candidate.left <= source.right);
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Determine if the candidate rectangle lies in the given direction from the
     * source reference rectangle.
     *
     * @param source The reference rectangle.
     * @param candidate The rectangle we're to test to see if it is in the given direction.
     * @param direction The direction (View.FOCUS_UP, etc)
     * @return true iff the candidate rect is in the given direction from
     * source.
     */
    public static boolean isNotInDirection(Rect source, Rect candidate, int direction) {
        switch (direction) {
            // Partial overlap still qualifies. Source left 100 and right 200 against candidate
            // left 0 and right 150 gives 200 > 150 and 100 > 0, so the result is true.
            case View.FOCUS_LEFT:
                return
                        ((source.right > candidate.right || source.left >= candidate.right) &&
                                source.left > candidate.left);
            case View.FOCUS_RIGHT:
                return
                        ((source.left < candidate.left || source.right <= candidate.left) &&
                                source.right < candidate.right);
            case View.FOCUS_UP:
                return
                        ((source.bottom > candidate.bottom || source.top >= candidate.bottom) &&
                                source.top > candidate.top);
            case View.FOCUS_DOWN:
                return
                        ((source.top < candidate.top || source.bottom <= candidate.top) &&
                                source.bottom < candidate.bottom);
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Find the distance along the movement direction between the source rect and the
     * candidate rect, never negative.
     *
     * @param direction movement direction
     * @param source the source rect
     * @param candidate the candidate rect
     * @return the distance
     */
    public static int getGapInDirection(int direction, Rect source, Rect candidate) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return Math.max(0, source.left - candidate.right);
            case View.FOCUS_RIGHT:
                return Math.max(0, candidate.left - source.right);
            case View.FOCUS_UP:
                return Math.max(0, source.top - candidate.bottom);
            case View.FOCUS_DOWN:
                return Math.max(0, candidate.top - source.bottom);
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Find the distance between the centers of the source rect and the candidate rect on the
     * axis perpendicular to the movement direction.
     *
     * @param direction movement direction
     * @param source the source rect
     * @param candidate the candidate rect
     * @return the distance between rect centers
     */
    public static int getCenterOffset(int direction, Rect source, Rect candidate) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return Math.abs((source.top + source.height() / 2)
                        - (candidate.top + candidate.height() / 2));
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return Math.abs((source.left + source.width() / 2)
                        - (candidate.left + candidate.width() / 2));
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }
}
