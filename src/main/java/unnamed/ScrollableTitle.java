/*
 * Contract for a component that supplies a title and accepts ScrollState listeners. ScrollState
 * holds scroll settings and maps offsets relative to an optional target view.
 */
package unnamed;

import android.view.View;

public interface ScrollableTitle {

    static class ScrollState {
        public View scrollTarget;
        public int scrollOffset;
        public boolean isScrollEnabled;
        public int scrollRange;
        public int minOffset;
        public int maxOffset;

        public int computeOffset(View scrollView, int offset) {
            if (scrollTarget != null) {
                // Only the second element of the computed result is used.
                return ViewUtils2.computeViewOffset(0, offset, scrollView, scrollTarget)[1];
            }
            return offset;
        }
    }

    CharSequence getTitle();

    void addListener(ScrollState listener);

}
