/*
 * Timeline entries of three kinds, each with a stored timestamp returned by getTimestamp. Every
 * subclass rejects null reference arguments in its constructor through Kotlin's Intrinsics checks.
 * Each defines equals, hashCode and toString over all its fields, so two items compare by content
 * and can be used as set or map keys. The hash of each subclass is built in the 31-multiplier
 * style from the same fields that equals compares, so equal items always hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;

/**
 * An entry shown in the timeline: a notification, a group of transactions or a teaser.
 */
public abstract class TimelineItem {

    public TimelineItem() {
    }

    /**
     * Never null, because each constructor checks its timestamp argument.
     */
    public abstract Date getTimestamp();


    public static final class GroupOfTransactionsItem extends TimelineItem {

        public final Date timestamp;
        public final List<TimelineTransaction> transactions;

        public GroupOfTransactionsItem(Date timestamp, List<TimelineTransaction> transactions) {
            super();
            // A null argument throws at construction, so the accessors and hashCode never meet
            // null.
            Intrinsics.checkNotNullParameter(timestamp, "timestamp");
            Intrinsics.checkNotNullParameter(transactions, "transactions");
            this.timestamp = timestamp;
            this.transactions = transactions;
        }

        @Override
        public Date getTimestamp() {
            return timestamp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof GroupOfTransactionsItem)) {
                return false;
            }
            GroupOfTransactionsItem other = (GroupOfTransactionsItem) o;
            if (!Intrinsics.areEqual(timestamp, other.timestamp)) {
                return false;
            }
            // List equality compares elements in order, so the same transactions in a different
            // order give unequal items.
            if (!Intrinsics.areEqual(transactions, other.transactions)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: timestamp hash 2 and list hash 5 give 2*31 + 5 = 67.
            int result = timestamp.hashCode() * 31;
            return transactions.hashCode() + result;
        }

        @Override
        public String toString() {
            return "GroupOfTransactionsItem(timestamp=" + timestamp + ", transactions=" + transactions + ')';
        }
    }

    public static final class NotificationItem extends TimelineItem {

        public final BaseMessage notification;

        public final boolean isNew;
        public final Date timestamp;

        /**
         * The argument order differs from the other two kinds: timestamp comes last here. isNew is
         * a primitive, so it needs no null check.
         */
        public NotificationItem(BaseMessage notification, boolean isNew, Date timestamp) {
            super();
            Intrinsics.checkNotNullParameter(notification, "notification");
            Intrinsics.checkNotNullParameter(timestamp, "timestamp");
            this.notification = notification;
            this.isNew = isNew;
            this.timestamp = timestamp;
        }

        @Override
        public Date getTimestamp() {
            return timestamp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NotificationItem)) {
                return false;
            }
            NotificationItem other = (NotificationItem) o;
            if (!Intrinsics.areEqual(notification, other.notification)) {
                return false;
            }
            // isNew takes part in equality, so the same notification at the same time is a
            // different item once it is no longer new.
            if (isNew != other.isNew) {
                return false;
            }
            if (!Intrinsics.areEqual(timestamp, other.timestamp)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = notification.hashCode() * 31;
            // Example: notification hash 1, isNew true and timestamp hash 0 give (31 + 1)*31 + 0 =
            // 992.
            result = (result + (isNew ? 1 : 0)) * 31;
            return timestamp.hashCode() + result;
        }

        @Override
        public String toString() {
            return "NotificationItem(notification=" + notification + ", isNew=" + isNew + ", timestamp=" + timestamp
                    + ')';
        }
    }

    public static final class TeaserItem extends TimelineItem {

        public final Teaser teaser;

        public final Date timestamp;

        public final String trackingContext;

        /**
         * trackingContext is required as well. Because it is compared in equals, the same teaser
         * at the same time with two contexts gives two distinct items.
         */
        public TeaserItem(Date timestamp, Teaser teaser, String trackingContext) {
            super();
            Intrinsics.checkNotNullParameter(timestamp, "timestamp");
            Intrinsics.checkNotNullParameter(teaser, "teaser");
            Intrinsics.checkNotNullParameter(trackingContext, "trackingContext");
            this.timestamp = timestamp;
            this.teaser = teaser;
            this.trackingContext = trackingContext;
        }

        @Override
        public Date getTimestamp() {
            return timestamp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TeaserItem)) {
                return false;
            }
            TeaserItem other = (TeaserItem) o;
            if (!Intrinsics.areEqual(timestamp, other.timestamp)) {
                return false;
            }
            if (!Intrinsics.areEqual(teaser, other.teaser)) {
                return false;
            }
            if (!Intrinsics.areEqual(trackingContext, other.trackingContext)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = timestamp.hashCode() * 31;
            // Example: hashes 1, 2 and 3 for timestamp, teaser and trackingContext give (1*31 +
            // 2)*31 + 3 = 1026.
            result = (teaser.hashCode() + result) * 31;
            return trackingContext.hashCode() + result;
        }

        @Override
        public String toString() {
            return "TeaserItem(timestamp=" + timestamp + ", teaser=" + teaser + ", trackingContext=" + trackingContext
                    + ')';
        }
    }
}
