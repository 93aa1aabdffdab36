/*
 * Family of teaser events. The minimise and expand events each carry a non-null
 * TimelineItem.TeaserItem and compare by it. EmptyEvent is a shared instance with no data.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class TeaserEvent2 {

    public TeaserEvent2() {
    }

    public static final class OnTeaserMinimiseEvent extends TeaserEvent2 {
        public final TimelineItem.TeaserItem teaserItem;

        public OnTeaserMinimiseEvent(TimelineItem.TeaserItem teaserItem) {
            super();

            // Rejects a null teaserItem at construction, which lets hashCode call it without a
            // null check.
            Intrinsics.checkNotNullParameter(teaserItem, "teaserItem");
            this.teaserItem = teaserItem;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // Because of the instanceof check, a minimise event and an expand event for the same
            // item are never equal.
            if (!(other instanceof OnTeaserMinimiseEvent)) return false;

            OnTeaserMinimiseEvent that = (OnTeaserMinimiseEvent) other;

            // areEqual compares the teaser items with a null-safe equals.
            if (!Intrinsics.areEqual(teaserItem, that.teaserItem)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return teaserItem.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder append = new StringBuilder().append("OnTeaserMinimiseEvent(teaserItem=");
            append.append(teaserItem);
            append.append(')');
            return append.toString();
        }
    }

    public static final class OnTeaserExpandEvent extends TeaserEvent2 {
        public final TimelineItem.TeaserItem teaserItem;

        public OnTeaserExpandEvent(TimelineItem.TeaserItem teaserItem) {
            super();

            // As with the minimise event, a null item is rejected here.
            Intrinsics.checkNotNullParameter(teaserItem, "teaserItem");
            this.teaserItem = teaserItem;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnTeaserExpandEvent)) {
                return false;
            }

            OnTeaserExpandEvent that = (OnTeaserExpandEvent) other;

            if (!Intrinsics.areEqual(teaserItem, that.teaserItem)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return teaserItem.hashCode();
        }

        @Override
        public String toString() {
            // The output looks like OnTeaserExpandEvent(teaserItem=...) with the item's own
            // toString inside.
            StringBuilder append = new StringBuilder().append("OnTeaserExpandEvent(teaserItem=");
            append.append(teaserItem);
            append.append(')');
            return append.toString();
        }
    }

    public static final class EmptyEvent extends TeaserEvent2 {
        /**
         * Shared instance; equals is not overridden, so a separately constructed EmptyEvent is not
         * equal to it.
         */
        public static final EmptyEvent INSTANCE = new EmptyEvent();

        public EmptyEvent() {
            super();
        }
    }
}
