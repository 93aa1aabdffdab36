/*
 * Closed set of teaser events. Expand, collapse and click each carry a non-null
 * TimelineItem.TeaserItem and compare by it, so two events of the same kind for equal items are
 * equal. NoOpEvent carries nothing and is meant to be used through its shared INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Events that are triggered on a teaser.
 */
public abstract class TeaserEvent {

    public TeaserEvent() {
    }

    /**
     * The marker argument is ignored; subclasses pass null to reach this constructor.
     */
    public TeaserEvent(DefaultConstructorMarker marker) {
    }

    /**
     * Event which is triggered when the teaser is expanded.
     */
    public static final class TeaserExpand extends TeaserEvent {
        public final TimelineItem.TeaserItem teaserItem;

        public TeaserExpand(final TimelineItem.TeaserItem teaserItem) {
            super(null);

            // Rejects null at construction, so equals and hashCode can use the item without null
            // checks.
            Intrinsics.checkNotNullParameter(teaserItem, "teaserItem");

            this.teaserItem = teaserItem;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Events of other kinds are never equal, even with the same item.
            if (!(o instanceof TeaserExpand)) {
                return false;
            }
            TeaserExpand other = (TeaserExpand) o;
            if (!Intrinsics.areEqual(teaserItem, other.teaserItem)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Equals the item's hash, consistent with equals comparing only the item.
            return teaserItem.hashCode();
        }

        @Override
        public String toString() {
            // The printed name carries an "On" prefix that the class name lacks.
            return "OnTeaserExpand(teaserItem=" + teaserItem + ')';
        }
    }

    /**
     * Event which is triggered when the teaser is collapsed.
     */
    public static final class TeaserCollapse extends TeaserEvent {
        public final TimelineItem.TeaserItem teaserItem;

        public TeaserCollapse(final TimelineItem.TeaserItem teaserItem) {
            super(null);

            // Same null rule as TeaserExpand: a collapse event always has an item.
            Intrinsics.checkNotNullParameter(teaserItem, "teaserItem");

            this.teaserItem = teaserItem;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // A collapse never equals an expand or click for the same item.
            if (!(o instanceof TeaserCollapse)) {
                return false;
            }
            TeaserCollapse other = (TeaserCollapse) o;
            if (!Intrinsics.areEqual(teaserItem, other.teaserItem)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return teaserItem.hashCode();
        }

        @Override
        public String toString() {
            return "OnTeaserCollapse(teaserItem=" + teaserItem + ')';
        }
    }

    /**
     * Event which is triggered on a click on the teaser.
     */
    public static final class TeaserClick extends TeaserEvent {
        public final TimelineItem.TeaserItem teaserItem;

        public TeaserClick(final TimelineItem.TeaserItem teaserItem) {
            super(null);

            // Same null rule as the other item events.
            Intrinsics.checkNotNullParameter(teaserItem, "teaserItem");

            this.teaserItem = teaserItem;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Only other click events can be equal to this one.
            if (!(o instanceof TeaserClick)) {
                return false;
            }
            TeaserClick other = (TeaserClick) o;
            if (!Intrinsics.areEqual(teaserItem, other.teaserItem)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return teaserItem.hashCode();
        }

        @Override
        public String toString() {
            return "OnTeaserClick(teaserItem=" + teaserItem + ')';
        }
    }

    /**
     * NoOp Event.
     */
    public static final class NoOpEvent extends TeaserEvent {
        /**
         * Shared instance. There is no equals override, so only this instance equals itself;
         * separately constructed NoOpEvents are not equal to it.
         */
        public static final NoOpEvent INSTANCE = new NoOpEvent();

        /**
         * Public, so more instances can exist besides INSTANCE.
         */
        public NoOpEvent() {
            super(null);
        }
    }
}
